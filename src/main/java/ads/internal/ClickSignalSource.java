/*
 * Contract for touch-derived signals: feed it MotionEvents, read the results as JSON and reset it.
 */
package ads.internal;

import android.view.MotionEvent;

import org.json.JSONObject;

public interface ClickSignalSource {

    void onTouchEvent(MotionEvent event);

    void reset();

    JSONObject getSignals();

    JSONObject getCollectedSignals();
}
