/*
 * The first call to getPackageHelper builds the helper while holding the lock on the static
 * instance. Later calls reuse that helper and ignore the context they pass.
 */
package app.instant;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Lazily creates one shared {@link PackageHelper}.
 */
public final class PackageHelperHolder {
    public static PackageHelperHolder INSTANCE = new PackageHelperHolder();

    @Nullable
    public PackageHelper packageHelper;

    public PackageHelperHolder() {
        this.packageHelper = null;
    }

    @NonNull
    public static PackageHelper getPackageHelper(@NonNull Context context) {
        synchronized (INSTANCE) {
            if (INSTANCE.packageHelper == null) {
                Context helperContext;
                // Uses the application context when there is one, else the given context itself.
                if (context.getApplicationContext() != null) {
                    helperContext = context.getApplicationContext();
                } else {
                    helperContext = context;
                }
                INSTANCE.packageHelper = new PackageHelper(helperContext);
            }
            return INSTANCE.packageHelper;
        }
    }
}
