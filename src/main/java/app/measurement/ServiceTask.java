/*
 * Base for work queued against a MeasurementClient. The constructor stamps wall-clock and elapsed
 * time. run either skips when the client is stopped or calls execute, turning any exception into a
 * report plus onSkipped.
 */
package app.measurement;

import android.os.RemoteException;
import android.os.SystemClock;

public abstract class ServiceTask implements Runnable {

    public final boolean reportErrors;
    public final MeasurementClient service;
    public final long timestamp;
    public final long elapsedRealtime;

    public ServiceTask(MeasurementClient service, boolean reportErrors) {
        this.service = service;
        // getClass() here only fails fast with NullPointerException when clock is null.
        service.clock.getClass();
        this.timestamp = System.currentTimeMillis();
        service.clock.getClass();
        this.elapsedRealtime = SystemClock.elapsedRealtime();
        this.reportErrors = reportErrors;
    }

    public abstract void execute() throws RemoteException;

    public void onSkipped() {
    }

    @Override
    public final void run() {
        if (service.stopped) {
            onSkipped();
            return;
        }
        try {
            execute();
        } catch (Exception e) {
            service.reportException(e, false, reportErrors);
            onSkipped();
        }
    }
}
