package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle ad SDK (not available here): its ad loaders have no ad to give and
 * answer every request with onError.
 */
public final class TTAdManager {
    /** Error code reported for every request: no ad. */
    public static final int NO_AD = 20001;

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadSplashAd(SplashAdListener listener, int timeout) {
                // Fails at once with NO_AD, where the real SDK requests an ad.
                listener.onError(NO_AD, "no ad");
            }

            @Override
            public void loadRewardVideoAd(RewardVideoAdListener listener) {
                listener.onError(NO_AD, "no ad");
            }
        };
    }
}
