/*
 * Every download callback of the ad SDK listener has an empty body, so download events reported
 * for a rewarded video are received and dropped without side effects.
 */
package app.ads;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * Download listener for rewarded videos that ignores all events.
 *
 * @see TTAppDownloadListener base
 */
public final class RewardDownloadListener implements TTAppDownloadListener {

    /**
     * Progress reports are ignored as well, so no download state is kept between calls.
     */
    @Override
    public final void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {}

    @Override
    public final void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {}

    @Override
    public final void onDownloadFinished(long totalBytes, String fileName, String appName) {}

    @Override
    public final void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {}

    @Override
    public final void onIdle() {}

    @Override
    public final void onInstalled(String fileName, String appName) {}
}
