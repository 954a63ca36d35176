/*
 * Client side of a binder interface: obtainWithToken starts a request stamped with the descriptor,
 * the caller writes its arguments, and transactAndCheck sends the request and returns the reply.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {

    public final IBinder remote;

    public final String descriptor;

    public RemoteProxy(String descriptor, IBinder remote) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public final Parcel obtainWithToken() {
        final Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    /**
     * The request is recycled on every path. The reply goes back to the caller, who must recycle
     * it, except on a RuntimeException, where it is recycled before being rethrown.
     */
    public final Parcel transactAndCheck(Parcel request, int transactionId) throws RemoteException {
        final Parcel reply = Parcel.obtain();
        try {
            remote.transact(transactionId, request, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            request.recycle();
        }
        return reply;
    }
}
