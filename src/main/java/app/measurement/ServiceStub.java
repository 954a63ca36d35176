/*
 * Binder base for objects the measurement service calls into. Binder handles system codes above
 * 0x00FFFFFF, all other codes get a token check, and then dispatchTransaction runs.
 */
package app.measurement;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class ServiceStub extends Binder implements IInterface {

    public ServiceStub(String descriptor) {
        this.attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel request, Parcel reply, int flags) throws RemoteException {
        if (code > 0x00FFFFFF) {
            if (super.onTransact(code, request, reply, flags)) return true;
        } else {
            // enforceInterface throws SecurityException if the caller's token differs, so
            // mismatched calls never reach dispatchTransaction.
            request.enforceInterface(this.getInterfaceDescriptor());
        }
        return dispatchTransaction(code, request, reply);
    }

    public boolean dispatchTransaction(int code, Parcel request, Parcel reply) {
        throw null;
    }
}
