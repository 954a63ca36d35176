package app.ui;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen facts the dialogs and screens size themselves by.
 */
public final class ScreenUtil {

    /**
     * The share of the screen width a dialog takes: less in landscape, where the screen is wide.
     */
    public static float getDialogWidthRatio(Context context) {
        return isLandscape(context) ? 0.5F : 0.9F;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // which gives 5, not 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * A tablet has at least 600 dp on its shorter side.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLandscape(Context context) {
        // Portrait and undefined orientations both count as not landscape.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
