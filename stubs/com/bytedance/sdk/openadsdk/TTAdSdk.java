package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle ad SDK (not available here): its entry point. init does nothing;
 * the manager's loaders always answer "no ad".
 */
public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context) {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
