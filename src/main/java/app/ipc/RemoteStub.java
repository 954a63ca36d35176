/*
 * Server side of a binder interface: the constructor registers this object under the descriptor,
 * and onTransact vets each call before dispatchTransaction, which returns false for every code
 * unless overridden.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {

    public RemoteStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel request, Parcel reply,
            int flags) throws RemoteException {
        // Codes above 0x00FFFFFF are system transactions that Binder handles itself. Anything it
        // leaves unhandled still reaches dispatchTransaction, without a token check.
        if (code > 0x00FFFFFF) {
            if (super.onTransact(code, request, reply, flags)) {
                return true;
            }
        } else {
            request.enforceInterface(getInterfaceDescriptor());
        }
        return dispatchTransaction(code, request, reply);
    }

    public boolean dispatchTransaction(int code, Parcel request, Parcel reply) {
        return false;
    }
}
