/*
 * Adds and removes measurement event listeners on a shared MeasurementClient. Each registration
 * stores a pair of the caller's listener and an EventHandlerListener wrapper in the client's
 * eventListeners list. The wrapper, not the caller's listener, is what goes to the client's
 * service. Both methods update the list under its lock, then call the service directly, and use
 * the client's runTask when the service is absent or the call throws.
 */
package app.measurement;

import android.os.BadParcelableException;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;

import app.common.Preconditions;

import app.measurement.client.MeasurementClient;

import events.ListenerBase;

/**
 * Registers and unregisters measurement event listeners on a {@link MeasurementClient}.
 */
public final class MeasurementListenerRegistry {

    /**
     * Holds all the state used here, namely the listener list, the service and the log tag; this
     * class keeps none of its own.
     */
    public final MeasurementClient delegate;

    public MeasurementListenerRegistry(MeasurementClient client) {
        this.delegate = client;
    }

    public void registerOnMeasurementEventListener(@NonNull OnMeasurementEventListener listener) {
        MeasurementClient appMeasurement = this.delegate;
        // Dereferences the client, so a null delegate fails here with a NullPointerException
        // before any other work is done.
        appMeasurement.getClass();
        Preconditions.checkNotNull(listener);
        EventHandlerListener mEventListener;
        synchronized (appMeasurement.eventListeners) {
            // Duplicates are found with equals on the first element of each pair. A repeat only
            // logs a warning and returns, so the service is never asked twice for the same
            // listener.
            for (int i = 0; i < appMeasurement.eventListeners.size(); ++i) {
                if (listener.equals(((Pair) appMeasurement.eventListeners.get(i)).first)) {
                    Log.w(appMeasurement.tag, "OnEventListener already registered.");
                    return;
                }
            }

            mEventListener = new EventHandlerListener(listener);
            appMeasurement.eventListeners.add(new Pair(listener, mEventListener));
        }

        // The remote call happens after the lock is released. On success the method returns, so
        // runTask is skipped.
        if (appMeasurement.service != null) {
            try {
                appMeasurement.service.registerEventListener(mEventListener);
                return;
            } catch (RemoteException | BadParcelableException | IllegalArgumentException
                    | IllegalStateException | NetworkOnMainThreadException | NullPointerException
                    | SecurityException | UnsupportedOperationException everythingIsWrong) {
                Log.w(appMeasurement.tag, "Failed to register event listener on calling thread. Trying again on the dynamite thread.");
            }
        }

        // Fall back to registering on the dynamite thread
        appMeasurement.runTask(new RegisterListenerTask(appMeasurement, mEventListener));
    }

    public void unregisterOnMeasurementEventListener(@NonNull OnMeasurementEventListener listener) {
        MeasurementClient appMeasurement = this.delegate;
        appMeasurement.getClass();
        Preconditions.checkNotNull(listener);
        EventHandlerListener mEventListener;
        synchronized (appMeasurement.eventListeners) {
            // Linear search using equals on each pair's first element. For a list holding (A, wA)
            // and (B, wB), unregistering B stops at index 1 and yields (B, wB).
            Pair pair = null;
            int i = 0;

            while (true) {
                if (i >= appMeasurement.eventListeners.size()) {
                    pair = null;
                    break;
                }

                if (listener.equals(((Pair) appMeasurement.eventListeners.get(i)).first)) {
                    pair = (Pair) appMeasurement.eventListeners.get(i);
                    break;
                }

                ++i;
            }

            if (pair == null) {
                Log.w(appMeasurement.tag, "OnEventListener had not been registered.");
                return;
            }

            appMeasurement.eventListeners.remove(pair);
            // The stored wrapper is used because it is the same object that was handed to the
            // service at registration.
            mEventListener = (EventHandlerListener) pair.second;
        }

        if (appMeasurement.service != null) {
            try {
                appMeasurement.service.unregisterEventListener(mEventListener);
                return;
            } catch (RemoteException | BadParcelableException | IllegalArgumentException
                    | IllegalStateException | NetworkOnMainThreadException | NullPointerException
                    | SecurityException | UnsupportedOperationException everythingIsWrong) {
                Log.w(appMeasurement.tag, "Failed to unregister event listener on calling thread. "
                        + "Trying again on the dynamite thread.");
            }
        }

        // Fall back to unregistering on the dynamite thread
        appMeasurement.runTask(new UnregisterListenerTask(appMeasurement, mEventListener));
    }

    /**
     * Adds no members to ListenerBase; registration and removal match instances of it with equals.
     */
    public interface OnMeasurementEventListener extends ListenerBase {
    }
}
