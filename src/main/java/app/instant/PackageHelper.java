package app.instant;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import androidx.annotation.NonNull;

import app.util.PlatformCompat;

/**
 * Thin wrapper over the package manager of the stored context.
 */
public final class PackageHelper {
    @NonNull
    public final Context context;

    /**
     * @param context the context whose package manager is used
     */
    public PackageHelper(@NonNull Context context) {
        this.context = context;
    }

    /**
     * @throws PackageManager.NameNotFoundException if the package could not be found
     */
    @NonNull
    public final ApplicationInfo getApplicationInfo(int flags, @NonNull String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    /**
     * @throws PackageManager.NameNotFoundException if the package could not be found
     */
    @NonNull
    public final PackageInfo getPackageInfo(int flags, @NonNull String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    /**
     * @return whether the calling package is an instant app
     */
    public final boolean isCallerInstantApp() {
        // A call from this process itself uses the cached self check.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppDetector.isInstantApp(context);
        }
        if (PlatformCompat.isAtLeastO()) {
            // Without a name for the calling uid, the caller is treated as not an instant app.
            final String nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                return context.getPackageManager().isInstantApp(nameForUid);
            }
            return false;
        }
        // Before Android O, a caller from another process is always reported as not an instant
        // app.
        return false;
    }
}
