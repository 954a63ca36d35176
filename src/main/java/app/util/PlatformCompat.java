/*
 * Reports whether the device runs Android 8.0 (API 26) or later.
 */
package app.util;

import android.os.Build;

/**
 * Platform version checks.
 */
public final class PlatformCompat {

    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
