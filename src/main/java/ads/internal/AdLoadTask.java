/*
 * Runnable that holds everything one ad load needs. When run, it builds an AdLoader from the
 * context, the format and the request data, then starts it with the stored callback.
 */
package ads.internal;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;

import app.request.AdRequestInfo;

import app.ads.AdLoadListener;

public final class AdLoadTask implements Runnable {

    public final Context context;
    public final AdFormat adFormat;
    public final AdRequestInfo adRequestInfo;
    public final AdLoadCallback listener;

    public AdLoadTask(Context context,
                      AdFormat adFormat,
                      AdRequestInfo adRequestInfo,
                      AdLoadListener listener) {
        this.context = context;
        this.adFormat = adFormat;
        this.adRequestInfo = adRequestInfo;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // A null adRequestInfo sends null request data instead of throwing.
        new AdLoader(context,
            adFormat, adRequestInfo == null ? null : adRequestInfo.requestData
        ).load(listener);
    }
}
