/*
 * Calls a client can make on the remote measurement service, each carried out by
 * MeasurementServiceProxy as one binder transaction. Calls that answer take a BlockingResult,
 * which the proxy sends as a binder so the answer can arrive through its setResult and be waited
 * for with awaitBundle. The others return nothing. Most calls also carry a timestamp supplied by
 * the caller.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzcl;

import app.wrapper.ObjectWrapper;

public interface MeasurementService extends IInterface {

    void beginAdUnitExposure(ObjectWrapper showing, long ts) throws RemoteException;

    void endAdUnitExposure(ObjectWrapper showing, long ts) throws RemoteException;

    void registerEventListener(EventHandlerListener listener) throws RemoteException;

    void unregisterEventListener(EventHandlerListener listener) throws RemoteException;

    void getUserProperty(String name, BlockingResult cb) throws RemoteException;

    /**
     * The duration travels as a String, not a number.
     */
    void setMinimumSessionDuration(String value, long ts) throws RemoteException;

    void initialize(String appId, ObjectWrapper context, ObjectWrapper configBundle,
            ObjectWrapper resolverBundle) throws RemoteException;

    /**
     * Both booleans are sent as ints, 1 or 0. LogEventTask passes true for each.
     */
    void logEvent(String name, String params, Bundle extras, boolean authenticated,
            boolean registered, long ts) throws RemoteException;

    /**
     * Sends params as a binder and the zzcl as a Parcelable, then the timestamp.
     */
    void logEventFromParcel(ObjectWrapper params, zzcl parcel, long ts) throws RemoteException;

    void getAppInstanceId(BlockingResult cb) throws RemoteException;

    void onActivityStopped(ObjectWrapper showing, long ts) throws RemoteException;

    void getSessionId(BlockingResult cb) throws RemoteException;

    void getConditionalUserProperties(String name, String origin, BlockingResult cb)
            throws RemoteException;

    void setSessionTimeoutDuration(String value, long ts) throws RemoteException;

    void setCurrentScreen(ObjectWrapper showing, BlockingResult cb, long ts) throws RemoteException;

    void onActivityStarted(ObjectWrapper showing, long ts) throws RemoteException;

    void getCurrentScreenName(BlockingResult cb) throws RemoteException;

    void setConsentSettings(Bundle extras, long ts) throws RemoteException;

    void setDefaultEventParameters(Bundle extras, long ts) throws RemoteException;

    void getGmpAppId(BlockingResult cb) throws RemoteException;

    void onActivityPaused(ObjectWrapper showing, long ts) throws RemoteException;

    /**
     * performAction writes extras, then cb, then the timestamp.
     */
    void performAction(Bundle extras, BlockingResult cb, long timeStamp)
            throws RemoteException;

    void getCachedAppInstanceId(BlockingResult cb) throws RemoteException;

    void clearConditionalUserProperty(String name, String origin, Bundle extras)
            throws RemoteException;

    /**
     * ActivityCreatedTask passes the activity itself as the wrapper. For the Bundle it passes
     * either null or its filtered copy.
     */
    void onActivityCreated(ObjectWrapper savedInstanceState, Bundle bundle, long ts)
            throws RemoteException;

    void onActivityResumed(ObjectWrapper showing, String origin, String name, long ts)
            throws RemoteException;

    /**
     * SetUserPropertyTask wraps a plain Object value in ObjectWrapper before calling this.
     */
    void setUserProperty(String origin, String name, ObjectWrapper value, boolean authenticated,
            long ts) throws RemoteException;

    void getUserProperties(String origin, String name, boolean flag,
            BlockingResult cb) throws RemoteException;

}
