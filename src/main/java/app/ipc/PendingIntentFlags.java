package app.ipc;

import android.app.PendingIntent;
import android.os.Build;

/**
 * The codename check also covers preview builds whose SDK_INT still reports R.
 */
public final class PendingIntentFlags {

    /**
     * FLAG_MUTABLE on Android 12 and later, and on its previews (codename S to Z); 0 otherwise.
     */
    public static final int pendingIntentFlags =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ||
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                    Build.VERSION.CODENAME.length() == 1 &&
                    Build.VERSION.CODENAME.charAt(0) >= 'S' &&
                    Build.VERSION.CODENAME.charAt(0) <= 'Z') ?
                    PendingIntent.FLAG_MUTABLE : 0;

}
