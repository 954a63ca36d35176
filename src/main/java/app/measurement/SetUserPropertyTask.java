/*
 * Queued task that sets one user property, named by origin and name, to an object value of any
 * type on the measurement service.
 */
package app.measurement;

import android.os.RemoteException;

import app.common.Preconditions;
import app.wrapper.ObjectWrapper;

public final class SetUserPropertyTask extends ServiceTask {

    public final MeasurementClient service;
    public final boolean persist;
    public final Object value;
    public final String origin;
    public final String name;

    public SetUserPropertyTask(MeasurementClient service,
            String origin, String name, Object value) {
        super(service, true);
        this.service = service;
        this.origin = origin;
        this.name = name;
        this.value = value;
        this.persist = true;
    }

    @Override
    public final void execute() throws RemoteException {
        // The value is wrapped in ObjectWrapper so any type can travel. persist is always true and
        // is sent as the authenticated flag, written as 1.
        Preconditions.checkNotNull(service.service)
                .setUserProperty(origin, name, new ObjectWrapper(value),
                        persist, timestamp);
     }
}
