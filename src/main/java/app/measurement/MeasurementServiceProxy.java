/*
 * Client side of the measurement service. Each method obtains a request stamped with the service
 * descriptor, writes its arguments in a fixed order, and sends them through transactAndRecycle
 * under its own transaction code. The remote side reads arguments by position, so changing an
 * order or a code breaks that call. Nothing is read back from replies; methods that answer send a
 * BlockingResult binder for the service to call. Booleans go as ints, 1 or 0, and Bundles and
 * other Parcelables go through ParcelHelper.writeParcelable.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzcl;

import app.wrapper.ObjectWrapper;

public final class MeasurementServiceProxy implements MeasurementService, IInterface {

    /**
     * The service's binder; every transaction goes through it.
     */
    public final IBinder remote;

    public MeasurementServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * Code 33: the int 5, then appId, then the three wrappers as binders, in parameter order.
     */
    @Override
    public final void initialize(
            String appId,
            ObjectWrapper context,
            ObjectWrapper eventParams1,
            ObjectWrapper eventParams2
    ) throws RemoteException {
        final Parcel request = this.createRequestParcel();
        request.writeInt(5);
        request.writeString(appId);
        ParcelHelper.writeBinder(request, context);
        ParcelHelper.writeBinder(request, eventParams1);
        ParcelHelper.writeBinder(request, eventParams2);
        // Unlike most calls, initialize carries neither a BlockingResult nor a timestamp.
        transactAndRecycle(request, 33);
    }

    /**
     * Code 16: cb alone. Codes 17, 22, 19 and 21 below use the same single-binder layout.
     */
    @Override
    public final void getAppInstanceId(BlockingResult cb) throws RemoteException {
        final Parcel request = this.createRequestParcel();
        ParcelHelper.writeBinder(request, cb);
        transactAndRecycle(request, 16);
    }

    /**
     * Code 17: cb alone, the same layout as getAppInstanceId.
     */
    @Override
    public final void getCachedAppInstanceId(BlockingResult cb) throws RemoteException {
        final Parcel request = this.createRequestParcel();
        ParcelHelper.writeBinder(request, cb);
        transactAndRecycle(request, 17);
    }

    /**
     * Code 22, with cb as the only argument.
     */
    @Override
    public final void getCurrentScreenName(BlockingResult cb) throws RemoteException {
        final Parcel request = this.createRequestParcel();
        ParcelHelper.writeBinder(request, cb);
        transactAndRecycle(request, 22);
    }

    /**
     * Code 19, with cb as the only argument.
     */
    @Override
    public final void getGmpAppId(BlockingResult cb) throws RemoteException {
        final Parcel request = this.createRequestParcel();
        ParcelHelper.writeBinder(request, cb);
        transactAndRecycle(request, 19);
    }

    /**
     * Code 21, with cb as the only argument.
     */
    @Override
    public final void getSessionId(BlockingResult cb) throws RemoteException {
        final Parcel request = this.createRequestParcel();
        ParcelHelper.writeBinder(request, cb);
        transactAndRecycle(request, 21);
    }

    /**
     * Code 6: the name, then the result binder.
     */
    @Override
    public final void getUserProperty(String name, BlockingResult result) throws RemoteException {
        final Parcel request = this.createRequestParcel();
        request.writeString(name);
        ParcelHelper.writeBinder(request, result);
        transactAndRecycle(request, 6);
    }

    /**
     * Code 32: extras as a Parcelable, then the result binder, then the timestamp.
     */
    @Override
    public final void performAction(Bundle extras, BlockingResult cb, long ts) throws RemoteException {
        final Parcel request = this.createRequestParcel();
        ParcelHelper.writeParcelable(request, extras);
        ParcelHelper.writeBinder(request, cb);
        request.writeLong(ts);
        transactAndRecycle(request, 32);
    }

    /**
     * Code 35: the listener as a binder. unregisterEventListener uses the same layout under code
     * 36.
     */
    @Override
    public final void registerEventListener(EventHandlerListener listener) throws RemoteException {
        final Parcel request = this.createRequestParcel();
        ParcelHelper.writeBinder(request, listener);
        transactAndRecycle(request, 35);
    }

    /**
     * Code 44: settings as a Parcelable, then the timestamp.
     */
    @Override
    public final void setConsentSettings(Bundle settings, long ts) throws RemoteException {
        final Parcel request = this.createRequestParcel();
        ParcelHelper.writeParcelable(request, settings);
        request.writeLong(ts);
        transactAndRecycle(request, 44);
    }

    /**
     * Code 8: the same Bundle-then-timestamp layout as setConsentSettings.
     */
    @Override
    public final void setDefaultEventParameters(Bundle params, long ts) throws RemoteException {
        final Parcel request = this.createRequestParcel();
        ParcelHelper.writeParcelable(request, params);
        request.writeLong(ts);
        transactAndRecycle(request, 8);
    }

    /**
     * Code 24: the value as a String, then the timestamp. setSessionTimeoutDuration matches this
     * under code 23.
     */
    @Override
    public final void setMinimumSessionDuration(String value, long ts) throws RemoteException {
        final Parcel request = this.createRequestParcel();
        request.writeString(value);
        request.writeLong(ts);
        transactAndRecycle(request, 24);
    }

    /**
     * Code 23: the value String, then the timestamp.
     */
    @Override
    public final void setSessionTimeoutDuration(String value, long ts) throws RemoteException {
        final Parcel request = this.createRequestParcel();
        request.writeString(value);
        request.writeLong(ts);
        transactAndRecycle(request, 23);
    }

    /**
     * Code 4: origin, name, the wrapped value as a binder, authenticated as 1 or 0, then the
     * timestamp.
     */
    @Override
    public final void setUserProperty(
            String origin,
            String name,
            ObjectWrapper value,
            boolean authenticated,
            long ts
    ) throws RemoteException {
        final Parcel request = this.createRequestParcel();
        request.writeString(origin);
        request.writeString(name);
        ParcelHelper.writeBinder(request, value);
        request.writeInt(authenticated ? 1 : 0);
        request.writeLong(ts);
        transactAndRecycle(request, 4);
    }

    /**
     * Code 36: the listener binder, mirroring registerEventListener.
     */
    @Override
    public final void unregisterEventListener(EventHandlerListener listener)
            throws RemoteException {
        final Parcel request = this.createRequestParcel();
        ParcelHelper.writeBinder(request, listener);
        transactAndRecycle(request, 36);
    }

    /**
     * Code 31: two binders, showing first, then the timestamp.
     */
    @Override
    public final void setCurrentScreen(ObjectWrapper showing, BlockingResult result,
            long ts) throws RemoteException {
        final Parcel request = this.createRequestParcel();
        ParcelHelper.writeBinder(request, showing);
        ParcelHelper.writeBinder(request, result);
        request.writeLong(ts);
        transactAndRecycle(request, 31);
    }

    /**
     * Code 10: the name and origin strings, then the result binder.
     */
    @Override
    public final void getConditionalUserProperties(
            String name, String origin, BlockingResult result) throws RemoteException {
        final Parcel request = this.createRequestParcel();
        request.writeString(name);
        request.writeString(origin);
        ParcelHelper.writeBinder(request, result);
        transactAndRecycle(request, 10);
    }

    /**
     * Code 25: the wrapper binder, then the timestamp. Paused (28), stopped (30) and both exposure
     * calls (26, 29) share this layout.
     */
    @Override
    public final void onActivityStarted(ObjectWrapper showing, long ts) throws RemoteException {
        final Parcel request = this.createRequestParcel();
        ParcelHelper.writeBinder(request, showing);
        request.writeLong(ts);
        transactAndRecycle(request, 25);
    }

    /**
     * Code 5: origin, name, the flag as 1 or 0, then the result binder last.
     */
    @Override
    public final void getUserProperties(
            String origin, String name, boolean authenticated,
            BlockingResult result
    ) throws RemoteException {
        final Parcel request = this.createRequestParcel();
        request.writeString(origin);
        request.writeString(name);
        request.writeInt(authenticated ? 1 : 0);
        ParcelHelper.writeBinder(request, result);
        transactAndRecycle(request, 5);
    }

    /**
     * Code 15: the wrapper binder, origin, name, then the timestamp.
     */
    @Override
    public final void onActivityResumed(ObjectWrapper showing, String origin, String name,
            long ts) throws RemoteException {
        final Parcel request = this.createRequestParcel();
        ParcelHelper.writeBinder(request, showing);
        request.writeString(origin);
        request.writeString(name);
        request.writeLong(ts);
        transactAndRecycle(request, 15);
    }

    /**
     * Code 28: the wrapper binder, then the timestamp.
     */
    @Override
    public final void onActivityPaused(ObjectWrapper showing, long ts) throws RemoteException {
        final Parcel request = this.createRequestParcel();
        ParcelHelper.writeBinder(request, showing);
        request.writeLong(ts);
        transactAndRecycle(request, 28);
    }

    /**
     * Code 30: the wrapper binder, then the timestamp.
     */
    @Override
    public final void onActivityStopped(ObjectWrapper showing, long ts) throws RemoteException {
        final Parcel request = this.createRequestParcel();
        ParcelHelper.writeBinder(request, showing);
        request.writeLong(ts);
        transactAndRecycle(request, 30);
    }

    /**
     * Code 26: the wrapper binder, then the timestamp. endAdUnitExposure uses code 29.
     */
    @Override
    public final void beginAdUnitExposure(ObjectWrapper showing, long ts) throws RemoteException {
        final Parcel request = this.createRequestParcel();
        ParcelHelper.writeBinder(request, showing);
        request.writeLong(ts);
        transactAndRecycle(request, 26);
    }

    /**
     * Code 29, the same layout as beginAdUnitExposure.
     */
    @Override
    public final void endAdUnitExposure(ObjectWrapper showing, long ts) throws RemoteException {
        final Parcel request = this.createRequestParcel();
        ParcelHelper.writeBinder(request, showing);
        request.writeLong(ts);
        transactAndRecycle(request, 29);
    }

    /**
     * Code 27: the wrapper binder, extras as a Parcelable, then the timestamp.
     */
    @Override
    public final void onActivityCreated(ObjectWrapper showing, Bundle extras, long ts) throws RemoteException {
        final Parcel request = this.createRequestParcel();
        ParcelHelper.writeBinder(request, showing);
        ParcelHelper.writeParcelable(request, extras);
        request.writeLong(ts);
        transactAndRecycle(request, 27);
    }

    /**
     * Code 9: name, origin, then extras as a Parcelable, with no timestamp.
     */
    @Override
    public final void clearConditionalUserProperty(
            String name,
            String origin,
            Bundle extras
    ) throws RemoteException {
        final Parcel request = this.createRequestParcel();
        request.writeString(name);
        request.writeString(origin);
        ParcelHelper.writeParcelable(request, extras);
        transactAndRecycle(request, 9);
    }

    /**
     * Code 2: two strings, extras, authenticated and persistent as 1 or 0, then the timestamp. For
     * example, LogEventTask sends 1, 1.
     */
    @Override
    public final void logEvent(String name, String params, Bundle extras, boolean authenticated,
            boolean persistent, long ts) throws RemoteException {
        final Parcel request = this.createRequestParcel();
        request.writeString(name);
        request.writeString(params);
        ParcelHelper.writeParcelable(request, extras);
        request.writeInt(authenticated ? 1 : 0);
        request.writeInt(persistent ? 1 : 0);
        request.writeLong(ts);
        transactAndRecycle(request, 2);
    }

    /**
     * Code 1: params as a binder, the zzcl through writeParcelable, then the timestamp.
     */
    @Override
    public final void logEventFromParcel(
            ObjectWrapper params,
            zzcl parcel,
            long ts
    ) throws RemoteException {
        final Parcel request = this.createRequestParcel();
        ParcelHelper.writeBinder(request, params);
        ParcelHelper.writeParcelable(request, parcel);
        request.writeLong(ts);
        transactAndRecycle(request, 1);
    }

    /**
     * The interface token must match the descriptor that the service checks. ServiceStubBase
     * passes this same string to its ServiceStub.
     */
    public final Parcel createRequestParcel() {
        final Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken("com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");
        return parcel;
    }

    /**
     * Flags 0 makes a blocking two-way call. readException rethrows any exception the service
     * wrote into the reply. The finally block recycles both parcels on every path, so the caller
     * must not touch request afterwards.
     */
    public final void transactAndRecycle(
            Parcel request,
            int transactionId
    ) throws RemoteException {
        final Parcel reply = Parcel.obtain();
        try {
            remote.transact(transactionId, request, reply, 0);
            // The reply is read only for this exception header; any payload after it is dropped
            // when the reply is recycled.
            reply.readException();
        } finally {
            request.recycle();
            reply.recycle();
        }
    }
}
