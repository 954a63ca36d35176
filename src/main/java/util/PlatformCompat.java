package util;

import android.os.Build;

/**
 * Platform version checks.
 */
public final class PlatformCompat {

    /** True on Android 8.0 (O, API 26) and later. */
    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
