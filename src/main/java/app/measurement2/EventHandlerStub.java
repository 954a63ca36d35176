package app.measurement2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Receives event callbacks from the service under the IEventHandlerProxy descriptor.
 */
public abstract class EventHandlerStub extends ServiceStub {

    public EventHandlerStub() {
        super("com.google.android.gms.measurement.api.internal.IEventHandlerProxy");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel request, Parcel reply) {
        switch (code) {
            case 1:
                // Case 1 reads the full argument layout so the parcel is consumed in the expected
                // order.
                request.readString();
                request.readString();
                final Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
                final int flags = ParcelHelper.flags;
                Bundle bundle = request.readInt() == 0 ? null : (Bundle) creator.createFromParcel(request);
                request.readLong();
                ParcelHelper.checkParcel(request);
                throw null;
            case 2:
                // identityHashCode(null) is 0, so code 2 always replies with 0.
                final int identityHash = System.identityHashCode(null);
                reply.writeNoException();
                reply.writeInt(identityHash);
                return true;
            default:
                return false;
        }
    }

}
