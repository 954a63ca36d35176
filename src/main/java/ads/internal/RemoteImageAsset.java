/*
 * Copies an image asset's drawable, URI, scale, width and height from an AdHandle into public
 * fields once, during construction; nothing reads the handle again afterwards except through the
 * kept adHandle reference.
 */
package ads.internal;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;

import nativead.NativeAssets;
import wrapper.ObjectHandle;
import wrapper.ObjectHandles;

public final class RemoteImageAsset extends NativeAssets.ImageAsset {

    public final AdHandle adHandle;
    public Drawable drawable;
    public Uri uri;
    public double scale;
    public int width;
    public int height;

    public RemoteImageAsset(final AdHandle adHandle) {
        this.adHandle = adHandle;
        // Each value is fetched in its own try block, so a RemoteException on one leaves only that
        // field at its default (null or zero) while the others are still filled.
        try {
            final ObjectHandle wrapped = adHandle.getDrawable();
            // A null handle leaves drawable null instead of being passed to unwrap.
            if (wrapped != null) {
                this.drawable = (Drawable) ObjectHandles.unwrap(wrapped);
            }
        } catch (RemoteException e) {
            AdLogger.e("", e);
        }
        try {
            this.uri = adHandle.getUri();
        } catch (RemoteException e) {
            AdLogger.e("", e);
        }
        try {
            this.scale = adHandle.getScale();
        } catch (RemoteException e) {
            AdLogger.e("", e);
        }
        try {
            this.width = adHandle.getWidth();
        } catch (RemoteException e) {
            AdLogger.e("", e);
        }
        try {
            this.height = adHandle.getHeight();
        } catch (RemoteException e) {
            AdLogger.e("", e);
        }
    }
}
