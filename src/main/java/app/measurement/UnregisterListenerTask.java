/*
 * Queued task that asks the measurement service to drop an EventHandlerListener; it is the
 * counterpart of RegisterListenerTask.
 */
package app.measurement;

import android.os.RemoteException;

import app.common.Preconditions;

public final class UnregisterListenerTask extends ServiceTask {

    public final MeasurementClient service;
    public final EventHandlerListener listener;

    public UnregisterListenerTask(MeasurementClient service,
                                EventHandlerListener listener) {
        super(service, true);
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void execute() throws RemoteException {
        // Like every ServiceTask, nothing is sent if the client is already stopped when the task
        // runs.
        Preconditions.checkNotNull(service.service)
                .unregisterEventListener(listener);
    }
}
