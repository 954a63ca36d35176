/*
 * Queued task that tells the measurement service an activity stopped, mirroring
 * ActivityStartedTask with a different call.
 */
package app.measurement;

import android.app.Activity;
import android.os.RemoteException;

import app.common.Preconditions;
import app.wrapper.ObjectWrapper;

public final class ActivityStoppedTask extends ServiceTask {

    public final ActivityOwner owner;
    public final Activity activity;

    public ActivityStoppedTask(ActivityOwner owner, Activity activity) {
        super(owner.client, true);
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void execute() throws RemoteException {
        // Also sends the construction-time elapsedRealtime, so start and stop times share one
        // monotonic clock.
        Preconditions.checkNotNull(owner.client.service)
                .onActivityStopped(new ObjectWrapper(activity), elapsedRealtime);
    }
}
