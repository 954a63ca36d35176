package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle ad SDK (not available here): told when a splash ad has shrunk into
 * its small "click-eye" window.
 */
public interface ISplashClickEyeListener {
    void onSplashClickEyeAnimationFinish();
}
