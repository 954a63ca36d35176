package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Stand-in for the Pangle ad SDK (not available here): a loaded splash ad. The stand-in never
 * loads one.
 */
public interface TTSplashAd {

    View getSplashView();

    void setSplashClickEyeListener(ISplashClickEyeListener listener);

    void setSplashInteractionListener(AdInteractionListener listener);

    int getInteractionType();

    void setDownloadListener(TTAppDownloadListener listener);

    interface AdInteractionListener {
        void onAdSkip();

        void onAdTimeOver();
    }
}
