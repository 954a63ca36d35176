package app.draw;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The pixel rules of the filters on one-pixel bitmaps, for the branches the main screen's tests
 * do not reach: saturation and lightness, and opacity raised above the original.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterRulesTest {

    /**
     * Applies the HSL filter to a one-pixel bitmap and returns that pixel.
     */
    static int filtered(int color, float hue, float saturation, float lightness) {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        HueSaturationFilter.adjustHsl(bitmap, hue, saturation, lightness);
        return bitmap.getPixel(0, 0);
    }

    @Test
    public void noSaturationLeavesTheLightnessAsGreyAndNoLightnessGivesBlack() {
        // A hue shift of 0 and factors of 1 leave red unchanged.
        assertEquals(Color.RED, filtered(Color.RED, 0, 1, 1));
        // Saturation 0 turns red to grey at its lightness of 0.5, which gives 128.
        assertEquals(Color.rgb(128, 128, 128), filtered(Color.RED, 0, 0, 1));
        // Lightness 0 gives black whatever the hue.
        assertEquals(Color.BLACK, filtered(Color.BLUE, 0, 1, 0));
    }

    @Test
    public void alphaAboveTwoFiftyFiveAddsTheExcessUpToOpaque() {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.argb(100, 0, 0, 0));
        // 45 above 255 raises alpha by 45: 100 + 45 = 145.
        AlphaFilter.applyAlpha(bitmap, 255 + 45);
        assertEquals(145, Color.alpha(bitmap.getPixel(0, 0)));
        // 510 adds 255, so 145 + 255 stops at 255.
        AlphaFilter.applyAlpha(bitmap, 510);
        assertEquals(255, Color.alpha(bitmap.getPixel(0, 0)));
    }
}
