/*
 * Queued task that registers an EventHandlerListener with the measurement service, so events the
 * service sends reach its ListenerBase.
 */
package app.measurement;

import android.os.RemoteException;

import app.common.Preconditions;

public final class RegisterListenerTask extends ServiceTask {

    public final MeasurementClient service;
    public final EventHandlerListener listener;

    public RegisterListenerTask(MeasurementClient service,
                                EventHandlerListener listener) {
        super(service, true);
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void execute() throws RemoteException {
        // Runs on the task's thread. A failure is reported by ServiceTask.run rather than thrown
        // to whoever queued the task.
        Preconditions.checkNotNull(service.service)
                .registerEventListener(listener);
    }
}
