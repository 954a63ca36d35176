/*
 * Pairs a LifecycleCallback hook with one Application.ActivityLifecycleCallbacks instance whose
 * seven methods all do nothing, so registering it has no effect on activity creation, start,
 * resume, pause, stop, state saving or destruction.
 */
package app.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Holds the application's activity lifecycle callbacks and the hook they belong to.
 */
public final class LifecycleRegistry {

    public LifecycleCallback callback;

    /**
     * One instance per registry; unregistering needs this same object.
     */
    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * A marker interface with no methods.
     */
    public interface LifecycleCallback {
    }
}
