/*
 * Hands one Bundle from the thread that calls setResult to a thread waiting in awaitBundle, using
 * resultRef both as the holder and as the lock. awaitString then pulls the String stored under key
 * "r".
 */
package app.measurement;

import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

public final class BlockingResult extends BaseResult {

    public final AtomicReference resultRef = new AtomicReference();

    /**
     * Guarded by resultRef, this flag lets a waiter that arrives after setResult skip waiting.
     */
    public boolean resultReady;

    public final Bundle awaitBundle(long millis) {
        synchronized (resultRef) {
            if (!resultReady) {
                try {
                    // Waits once, for up to millis (0 means no limit). On timeout it returns
                    // whatever is stored, which is null if nothing came.
                    resultRef.wait(millis);
                } catch (InterruptedException unused) {
                    return null;
                }
            }
            return (Bundle) resultRef.get();
        }
    }

    public final String awaitString(long millis) {
        return (String) castBundleValue(String.class, awaitBundle(millis));
    }

    /**
     * A null bundle or a missing "r" gives null. {"r": "abc"} with String.class gives "abc", while
     * {"r": 5} logs and rethrows ClassCastException.
     */
    public static final Object castBundleValue(Class clazz, Bundle bundle) {
        if (bundle != null) {
            final Object value = bundle.get("r");
            if (value != null) {
                try {
                    return clazz.cast(value);
                } catch (ClassCastException e) {
                    Log.w("AM",
                            String.format("Unexpected object type. Expected, Received: %s, %s",
                            clazz.getCanonicalName(), value.getClass().getCanonicalName()), e);
                    throw e;
                }
            }
        }
        return null;
    }

    @Override
    public final void setResult(Bundle bundle) {
        synchronized (resultRef) {
            try {
                resultRef.set(bundle);
                resultReady = true;
            } finally {
                resultRef.notify();
            }
        }
    }
}
