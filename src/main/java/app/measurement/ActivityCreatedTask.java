/*
 * Queued task that reports an activity's creation to the measurement service, passing the activity
 * wrapped and a filtered copy of its bundle.
 */
package app.measurement;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import app.common.Preconditions;
import app.wrapper.ObjectWrapper;

public final class ActivityCreatedTask extends ServiceTask {

    public final ActivityOwner owner;
    public final Bundle bundle;
    public final Activity activity;

    public ActivityCreatedTask(ActivityOwner owner, Bundle bundle, Activity activity) {
        super(owner.client, true);
        this.owner = owner;
        this.bundle = bundle;
        this.activity = activity;
    }

    @Override
    public final void execute() throws RemoteException {
        Bundle localBundle = null;
        // Null stays null. Otherwise a fresh Bundle carries at most the screen_service entry, so
        // no other key reaches the service.
        if (bundle != null) {
            localBundle = new Bundle();
            if (bundle.containsKey("com.google.app_measurement.screen_service")) {
                final Object value = bundle.get("com.google.app_measurement.screen_service");
                // Only a Bundle value is copied: a String under that key leaves the copy empty.
                if (value instanceof Bundle) {
                    localBundle.putBundle("com.google.app_measurement.screen_service", (Bundle) value);
                }
            }
        }
        // Sends elapsedRealtime, taken when the task was built, not the wall-clock timestamp.
        Preconditions.checkNotNull(owner.client.service)
                .onActivityCreated(new ObjectWrapper(activity), localBundle, elapsedRealtime);
    }
}
