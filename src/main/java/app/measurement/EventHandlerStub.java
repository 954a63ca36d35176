/*
 * Binder receiver that the measurement service calls with events. dispatchTransaction decodes code
 * 1 and passes the fields to onEvent, answers code 2 with an int, and returns false for other
 * codes.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class EventHandlerStub extends ServiceStub {

    public EventHandlerStub() {
        super("com.google.android.gms.measurement.api.internal.IEventHandlerProxy");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel request, Parcel reply) {
        switch (code) {
            case 1:
                // Case 1 reads the full argument layout in the expected order and hands the event on.
                final String origin = request.readString();
                final String name = request.readString();
                final Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
                final int flags = ParcelHelper.flags;
                // An int of 0 marks a null Bundle; any other value means a Bundle follows.
                Bundle bundle = request.readInt() == 0 ? null : (Bundle) creator.createFromParcel(request);
                final long timestamp = request.readLong();
                ParcelHelper.checkParcel(request);
                onEvent(origin, name, bundle, timestamp);
                // Writing no-exception lets the caller's readException report success.
                reply.writeNoException();
                return true;
            case 2:
                // System.identityHashCode(null) is 0, so this reply always carries 0.
                final int identityHash = System.identityHashCode(null);
                reply.writeNoException();
                reply.writeInt(identityHash);
                return true;
            default:
                return false;
        }
    }

    public abstract void onEvent(String origin, String name, Bundle params, long timestamp);
}
