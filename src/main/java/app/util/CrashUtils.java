package app.util;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import app.common.Preconditions;

public final class CrashUtils {

    /**
     * Passes the context to {@link Preconditions#checkNotNull}; any exception is logged, not thrown.
     *
     * @param context Context to check.
     * @param tr      The error being reported.
     */
    public static void reportToDropBox(@NonNull Context context, @NonNull Throwable tr) {
        // Nothing is actually written to DropBox here; only the null check runs, and a failure is
        // logged instead of thrown.
        try {
            Preconditions.checkNotNull(context);
        } catch (Exception ex) {
            Log.e("CrashUtils", "Error adding exception to DropBox!", ex);
        }
    }
}
