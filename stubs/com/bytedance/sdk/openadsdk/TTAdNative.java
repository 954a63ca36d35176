package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle ad SDK (not available here): loads splash and reward video ads.
 * The stand-in's loader always answers "no ad" through the listeners' onError.
 */
public interface TTAdNative {

    void loadSplashAd(SplashAdListener listener, int timeout);

    void loadRewardVideoAd(RewardVideoAdListener listener);

    interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }
}
