/*
 * Asks the measurement client's service for the user property called name, passing callback to
 * receive it; if the task is skipped instead of run, callback gets a null result.
 */
package app.measurement;

import android.os.RemoteException;

import app.common.Preconditions;

public final class GetUserPropertyTask extends ServiceTask {

    public final MeasurementClient service;
    public final String name;
    public final BlockingResult callback;

    public GetUserPropertyTask(
            MeasurementClient service, String name, BlockingResult callback) {
        super(service, true);
        this.service = service;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public final void execute() throws RemoteException {
        // Throws NullPointerException when the client's service is null.
        Preconditions.checkNotNull(service.service)
                .getUserProperty(name, callback);
    }

    @Override
    public final void onSkipped() {
        callback.setResult(null);
    }
}
