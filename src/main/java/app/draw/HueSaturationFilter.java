/*
 * Recolors a bitmap in place: each pixel is converted to hue, saturation and lightness, the hue is
 * shifted, the other two are scaled, and the result is converted back to RGB. adjustHsl runs the
 * whole per-pixel loop and calls hueToChannel once for each output channel. The BufferedShape
 * overrides are empty, so the class draws nothing through the shape interface.
 */
package app.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixnelor.android.melnono.paint.ViewPaint;

public final class HueSaturationFilter extends BufferedShape {
    // Shifts the hue and scales saturation and lightness of every pixel in place (HSL on a 0..255 scale).
    public static void adjustHsl(Bitmap bitmap, float hueDelta, float satDelta, float lumDelta) {
        // Reads the whole bitmap into one row-major array of width*height ARGB ints. Nothing
        // changes in the bitmap until the array is written back after the loop.
        int width = bitmap.getWidth();
        int total = bitmap.getHeight() * width;
        int[] pixels = new int[total];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < total; i++) {
            int pixel = pixels[i];
            // Unpacks the ARGB int. Alpha is carried through unchanged and packed again at the
            // end.
            int alpha = (pixel >> 24) & 255;
            int red = (pixel >> 16) & 255;
            int green = (pixel >> 8) & 255;
            int blue = pixel & 255;
            float min = Math.min((float) red, Math.min((float) blue, (float) green));
            float max = Math.max((float) red, Math.max((float) blue, (float) green));
            float delta = max - min;
            // Lightness is the midpoint of the largest and smallest channels on a 0..255 scale.
            // For example, red 200, green 100, blue 50 gives light 125.
            float light = (min + max) / 2.0f;
            float sat = 0.0f;
            float hue = 0.0f;
            // Gray pixels, where all channels are equal, keep hue 0 and saturation 0.
            if (delta != 0.0f) {
                // Saturation is on a 0..256 scale: delta over max+min for dark pixels, and over
                // 512-max-min for light ones. The example gives 256*150/250 = 153.6.
                sat = light < 128.0f ? (256.0f * delta) / (max + min) : (256.0f * delta) / ((512.0f - max) - min);
                // Each channel's distance from the max is turned into degrees and offset by half,
                // and the offset cancels in the differences below. For 200,100,50 this gives
                // deltaR 180, deltaG 220 and deltaB 240.
                float half = (360.0f * delta) / 2.0f;
                float deltaR = ((((max - ((float) red)) * 360.0f) / 6.0f) + half) / delta;
                float deltaG = ((((max - ((float) green)) * 360.0f) / 6.0f) + half) / delta;
                float deltaB = ((((max - ((float) blue)) * 360.0f) / 6.0f) + half) / delta;
                // The max channel picks the sector base of 0, 120 or 240 degrees; the example
                // gives 240 - 220 = 20 degrees. Ties go to red first, then green.
                if (((float) red) == max) {
                    hue = deltaB - deltaG;
                } else if (((float) green) == max) {
                    hue = deltaR + 120.0f - deltaB;
                } else if (((float) blue) == max) {
                    hue = deltaG + 240.0f - deltaR;
                }
                if (hue < 0.0f) {
                    hue += 360.0f;
                }
                if (hue >= 360.0f) {
                    hue -= 360.0f;
                }
                // Light cannot reach 256 from 0..255 channels, but saturation can:
                // 256*delta/(max+min) is exactly 256 when min is 0, so it is capped to 255.
                if (light >= 256.0f) {
                    light = 255.0f;
                }
                if (sat >= 256.0f) {
                    sat = 255.0f;
                }
            }
            // hueDelta is added in degrees, while satDelta and lumDelta are multipliers, so a
            // value of 1 leaves them unchanged. The single wrap below keeps hue in 0..360 only for
            // hueDelta between -360 and 360.
            float newHue = hue + hueDelta;
            float newSat = sat * satDelta;
            float newLight = light * lumDelta;
            float newValue = newHue < 0.0f ? newHue + 360.0f : newHue;
            float newValue2 = newValue >= 360.0f ? newValue - 360.0f : newValue;
            // Only the upper bound is capped here; values below range are clamped per channel
            // further down.
            float newValue3 = newLight >= 256.0f ? 255.0f : newLight;
            float newValue4 = newSat >= 256.0f ? 255.0f : newSat;
            float outRed;
            float outGreen;
            float outBlue;
            // Zero saturation gives a gray in which every channel equals the lightness.
            if (newValue4 == 0.0f) {
                outRed = newValue3;
                outGreen = newValue3;
                outBlue = newValue3;
            } else {
                // q is the upper channel value and p = 2L - q the lower one. For L 125 and S
                // 153.6, q = 125*409.6/256 = 200 and p = 50, which restores the example's max and
                // min.
                float q = newValue3 < 128.0f ? (newValue3 * (newValue4 + 256.0f)) / 256.0f : (newValue3 + newValue4) - ((newValue3 * newValue4) / 256.0f);
                if (q > 255.0f) {
                    q = Math.round(q);
                }
                // Any q above 254 is pinned to 255, so near-white results reach full intensity.
                if (q > 254.0f) {
                    q = 255.0f;
                }
                float p = (2.0f * newValue3) - q;
                // Channels are sampled at hue+120, hue and hue-120, and hueToChannel wraps these
                // offsets. For hue 20, red at 140 gives 200, green at 20 gives 50+150*20/60 = 100,
                // and blue at 260 gives 50.
                outRed = hueToChannel(p, q, newValue2 + 120.0f);
                outGreen = hueToChannel(p, q, newValue2);
                outBlue = hueToChannel(p, q, newValue2 - 120.0f);
            }
            // Clamps every channel to 0..255 so the byte masks below cannot wrap a value around.
            if (outRed < 0.0f) {
                outRed = 0.0f;
            }
            if (outRed > 255.0f) {
                outRed = 255.0f;
            }
            if (outGreen < 0.0f) {
                outGreen = 0.0f;
            }
            if (outGreen > 255.0f) {
                outGreen = 255.0f;
            }
            if (outBlue < 0.0f) {
                outBlue = 0.0f;
            }
            if (outBlue > 255.0f) {
                outBlue = 255.0f;
            }
            // Packs ARGB again from the original alpha and the rounded channels.
            pixels[i] = ((alpha & 255) << 24) | ((Math.round(outRed) & 255) << 16) | ((Math.round(outGreen) & 255) << 8) | (Math.round(outBlue) & 255);
        }
        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * A piecewise-linear channel profile over hue: it rises from a to b over 0..60, holds b up to
     * 180, falls back to a over 180..240 and stays at a to 360. Hue is wrapped once, so inputs
     * from -360 to 720 are handled.
     */
    public static float hueToChannel(float a, float b, float hue) {
        if (hue < 0.0f) {
            hue += 360.0f;
        }
        if (hue >= 360.0f) {
            hue -= 360.0f;
        }
        return hue < 60.0f ? a + (((b - a) * hue) / 60.0f) : hue < 180.0f ? b : hue < 240.0f ? a + (((b - a) * (240.0f - hue)) / 60.0f) : a;
    }

    /**
     * Leaves both the paint and the callback untouched.
     */
    @Override
    public final void configurePaint(Paint paint, DrawProgressListener callback) {
    }

    /**
     * Returns no bitmap; all drawing happens in adjustHsl.
     */
    @Override
    public final Bitmap drawOn(Bitmap bitmap, Canvas canvas) {
        return null;
    }

    @Override
    public final void drawStroke(Bitmap dest, Bitmap src, ViewPaint viewPaint, int destIndex, float f1, float f2, Canvas... canvases) {
    }

    @Override
    public final String getLabel() {
        return "";
    }

    @Override
    public final String getName() {
        return "";
    }

    /**
     * Returns false, so the touch is never reported as handled.
     */
    @Override
    public final boolean onTouchDown(Bitmap bitmap, float f1, float f2, float f3, float f4, Canvas... canvases) {
        return false;
    }
}
