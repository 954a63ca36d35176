/*
 * Holds the state for a frames-per-second readout (frame count, rate, last time, paint, label and
 * size) and a shared two-decimal format.
 */
package app.ui;

import android.graphics.Paint;
import android.util.Log;

import java.text.DecimalFormat;

public final class FpsMeter {
    public final static DecimalFormat FPS_FORMAT = new DecimalFormat("0.00");

    public int frameCount;
    public double fps;

    public long lastTimeMillis;

    public boolean initialized = false;

    public Paint paint;
    public int width = 0;
    public int height = 0;

    public String label;

    public final void setResolution(int width, int height) {
        // Logs the previous width and height, because the fields are assigned only after this
        // line.
        Log.d("FpsMeter", "FpsMeter.setResolution " + this.width + "x" + this.height);
        this.width = width;
        this.height = height;
    }
}
