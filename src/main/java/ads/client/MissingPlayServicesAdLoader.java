/*
 * Stands in as an ad loader when Play services is unavailable: each load request logs a warning
 * and posts a ShowErrorRunnable built from this loader to the main handler, and each query reports
 * no loaded ad, no adapter name and no error message.
 */
package ads.client;

import androidx.annotation.Nullable;

import ads.internal.AdLogger;
import ads.internal.AdsUtil;

import com.google.android.gms.ads.internal.client.zzl;

public final class MissingPlayServicesAdLoader extends AdLoaderStub {
    public final AdLoader listener;

    @Override
    public final void showPlayServicesError(zzl request, int err) {
        AdLogger.logWarning(
                "This app is using a lightweight version of the Google Mobile Ads SDK that requires" +
                        " the latest Google Play services to be installed, but Google Play services is" +
                        " either missing or out of date.");
        // Posting runs the runnable later on the main handler's thread, after this method has
        // returned.
        AdsUtil.mainHandler.post(new ShowErrorRunnable(0, this));
    }

    @Override
    public final boolean isAdLoaded() {
        return false;
    }

    @Override
    @Nullable
    public final String getMediationAdapterClassName() {
        return null;
    }

    @Override
    @Nullable
    public final String getErrorMessage() {
        return null;
    }

    public MissingPlayServicesAdLoader(AdLoader callback) {
        this.listener = callback;
    }

    @Override
    public final void loadAdFallback(zzl request) {
        // The fallback path delegates with code 1, so both entry points end in the same warning
        // and posted runnable.
        showPlayServicesError(request, 1);
    }
}
