package app.ads3;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import nativead.NativeAssets;
import wrapper.ObjectHandle;
import wrapper.ObjectHandles;

/**
 * Wraps a remote AdHandle as a native image asset; the handle is kept, and each property is read
 * once at construction.
 */
public final class AdCallbackStub extends NativeAssets.ImageAsset {

    public final AdHandle adHandle;

    public AdCallbackStub(final AdHandle adHandle) {
        this.adHandle = adHandle;
        // Each getter has its own try block, so a RemoteException from one read is logged and the
        // remaining reads still run.
        try {
            final ObjectHandle wrapped = adHandle.getDrawable();
            if (wrapped != null) {
                final Drawable drawable = (Drawable) ObjectHandles.unwrap(wrapped);
            }
        } catch (RemoteException e) {
            AdLogger.e("", e);
        }
        try {
            adHandle.getUri();
        } catch (RemoteException e) {
            AdLogger.e("", e);
        }
        try {
            adHandle.getScale();
        } catch (RemoteException e) {
            AdLogger.e("", e);
        }
        try {
            adHandle.getWidth();
        } catch (RemoteException e) {
            AdLogger.e("", e);
        }
        try {
            adHandle.getHeight();
        } catch (RemoteException e) {
            AdLogger.e("", e);
        }
    }
}
