/*
 * Queued task that sets the Bundle of default event parameters on the measurement service.
 */
package app.measurement;

import android.os.Bundle;
import android.os.RemoteException;

import app.common.Preconditions;

public final class SetDefaultParamsTask
        extends ServiceTask {

    public final MeasurementClient service;
    public final Bundle bundle;

    public SetDefaultParamsTask(
            MeasurementClient service,
            Bundle bundle
    ) {
        super(service, true);
        this.service = service;
        this.bundle = bundle;
    }

    @Override
    public final void execute() throws RemoteException {
        // Passes the wall-clock timestamp from construction, not the time the task runs.
        Preconditions.checkNotNull(service.service)
                .setDefaultEventParameters(bundle, timestamp);
    }
}
