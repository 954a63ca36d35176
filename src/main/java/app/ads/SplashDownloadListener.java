package app.ads;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * Download listener for splash ads.
 *
 * @see TTAppDownloadListener base
 */
public final class SplashDownloadListener implements TTAppDownloadListener {

    /**
     * Whether an active download has been reported.
     */
    public boolean started;

    /**
     * Constructs a new listener with the flag unset.
     */
    public SplashDownloadListener() {
        this.started = false;
    }

    /**
     * Sets the flag on the first report of an active download.
     */
    @Override
    public final void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // This flag is only ever set once, on the first active report, and never cleared.
        if (!this.started) {
            this.started = true;
        }
    }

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
