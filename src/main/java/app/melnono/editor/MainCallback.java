/*
 * Holds the ActivityMain for a GifEncoder listener and declares no methods of its own.
 */
package app.melnono.editor;

import com.ixnelor.android.melnono.ActivityMain;

import gif.GifEncoder;

public final class MainCallback implements GifEncoder.EncoderListener {
    public final ActivityMain activity;

    public MainCallback(ActivityMain activity) {
        this.activity = activity;
    }
}
