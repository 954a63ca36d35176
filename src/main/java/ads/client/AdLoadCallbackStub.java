/*
 * Receives binder calls for the ad-load callback and dispatches them to AdLoadCallbackImpl: code 1
 * reports a loaded ad, code 2 reads an error parcelable and reports a failure, and any other code
 * is rejected.
 */
package ads.client;

import android.os.Parcel;

import ads.internal.BinderStub;
import ads.internal.ParcelHelper;

import com.google.android.gms.ads.internal.client.zze;

public abstract class AdLoadCallbackStub extends BinderStub implements AdLoadCallback {
    public AdLoadCallbackStub() {
        super("com.google.android.gms.ads.internal.client.IAdLoadCallback");
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        if (code == 1) {
            ((AdLoadCallbackImpl) this).onAdLoaded();
        } else if (code != 2) {
            // Returning false tells the binder framework the code was not handled, and no reply is
            // written.
            return false;
        } else {
            zze adError = (zze) ParcelHelper.readParcelable(data, zze.CREATOR);
            ParcelHelper.enforceNoDataAvail(data);
            ((AdLoadCallbackImpl) this).onAdFailedToLoad(adError);
        }
        reply.writeNoException();
        return true;
    }
}
