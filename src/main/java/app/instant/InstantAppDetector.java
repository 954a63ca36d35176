/*
 * On Android O and later the answer comes from the package manager. Before that, the answer is
 * true if the instant-apps runtime class loads through the given context's class loader, and false
 * if it does not. The method is synchronized and static, so its class lock guards both static
 * cache fields, which are set together.
 */
package app.instant;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.PlatformCompat;

/**
 * Tells whether the app runs as an instant app, caching the answer per application context.
 */
public final class InstantAppDetector {
    @Nullable
    public static Boolean cachedInstantApp;

    public static Context cachedContext;

    public synchronized static boolean isInstantApp(@NonNull Context context) {
        final Context applicationContext = context.getApplicationContext();
        // The cached answer is reused only for the very same application context object, compared
        // by reference.
        if (cachedContext != null && cachedInstantApp != null && cachedContext == applicationContext) {
            return cachedInstantApp;
        }
        cachedInstantApp = null;
        if (PlatformCompat.isAtLeastO()) {
            cachedInstantApp = applicationContext.getPackageManager().isInstantApp();
        } else {
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedInstantApp = true;
            } catch (ClassNotFoundException ignored) {
                cachedInstantApp = false;
            }
        }
        cachedContext = applicationContext;
        return cachedInstantApp;
    }
}
