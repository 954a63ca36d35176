/*
 * Queued task that logs one named event with its parameters to the measurement service, marking it
 * authenticated and persistent.
 */
package app.measurement;

import android.os.Bundle;
import android.os.RemoteException;

import app.common.Preconditions;

public final class LogEventTask extends ServiceTask {

    public final MeasurementClient service;
    public final String origin;
    public final String name;
    public final Long eventTimestamp;
    public final Bundle params;
    public final boolean authenticated;
    public final boolean persistent;

    public LogEventTask(MeasurementClient service, String origin, String name, Bundle params) {
        super(service, true);
        this.service = service;
        this.eventTimestamp = null;
        this.origin = origin;
        this.name = name;
        this.params = params;
        this.authenticated = true;
        this.persistent = true;
    }

    @Override
    public final void execute() throws RemoteException {
        // This constructor leaves eventTimestamp null, so t is timestamp, the wall-clock time when
        // the task was built.
        final long t = this.eventTimestamp == null ? timestamp : this.eventTimestamp;
        // origin and name fill the service's first two string slots, in that order.
        Preconditions.checkNotNull(service.service)
                .logEvent(origin, name, params, authenticated,
                        persistent, t);
    }
}
