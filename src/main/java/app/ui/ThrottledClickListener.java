/*
 * Forwards a click to onThrottledClick only if more than interval ms have passed since the last
 * forwarded click. Suppressed clicks don't reset the timer.
 */
package app.ui;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {
	public long interval = 0;
	public long lastClickTime = 0;

	public abstract void onThrottledClick();

	public ThrottledClickListener(long _interval) {
		interval = _interval;
	}

	@Override
	public final void onClick(View v) {
		if (Math.abs(System.currentTimeMillis() - lastClickTime) > interval) {
			lastClickTime = System.currentTimeMillis();
			onThrottledClick();
		}
	}
}
