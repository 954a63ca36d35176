package app.ads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ixnelor.android.melnono.extend.MyCustomApplication;

import app.task.CompletionCallback;
import app.task.TaskHost;
import app.ui.ProgressDialog;

/**
 * Callback for loading and showing rewarded videos.
 */
public final class RewardVideoLoader implements TTAdNative.RewardVideoAdListener {

    /**
     * The host, used as the activity for toasts and for showing the ad.
     */
    public final TaskHost activity;

    /**
     * Reference to the application.
     */
    public final MyCustomApplication app;

    /**
     * The callback to call on the completion of an ad viewing.
     */
    public final CompletionCallback callback;

    /**
     * The progress dialog to use.
     */
    public final ProgressDialog dialog;

    /**
     * The message to show in toast notifications.
     */
    public final String message;

    /**
     * Constructs a new callback with the given parameters.
     *
     * @param t   the host to set.
     * @param cb  the completion callback to set.
     * @param app the application instance to set.
     * @param d   the progress dialog to use.
     * @param m   the text for the notifications.
     */
    public RewardVideoLoader(TaskHost t, CompletionCallback cb, MyCustomApplication app, ProgressDialog d, String m) {
        this.app = app;
        this.dialog = d;
        this.activity = t;
        this.callback = cb;
        this.message = m;
    }

    /**
     * Stores the ad in the application, closes the dialog and plays the ad.
     *
     * @param ad the loaded ad.
     */
    @Override
    public final void onRewardVideoCached(TTRewardVideoAd ad) {
        // The ad is kept on the application so that it outlives this loader.
        this.app.rewardVideoAd = ad;
        this.dialog.cancel();
        this.dialog.setFinishListener(null);

        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public final void onAdShow() {}

            @Override
            public final void onAdVideoBarClick() {}

            @Override
            public final void onAdClose() {}

            /**
             * Closes the dialog; when the reward arrived, records the visit
             * time, shows the message and runs the callback.
             */
            @Override
            public final void onRewardArrived(boolean hasRewardArrived, int reward, Bundle extras) {
                // The dialog is closed whether or not the reward arrived, but completion runs only
                // when it did, so an unrewarded close does not complete.
                RewardVideoLoader.this.dialog.cancel();
                RewardVideoLoader.this.dialog.setFinishListener(null);
                if (hasRewardArrived) {
                    RewardVideoLoader.this.app.recordVisitTime();
                    Toast t = Toast.makeText((Activity)RewardVideoLoader.this.activity, RewardVideoLoader.this.message, Toast.LENGTH_LONG);
                    t.show();
                    RewardVideoLoader.this.callback.onComplete();
                }
            }

            @Override
            public final void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {}

            /**
             * Shows an error toast, closes the dialog and runs the callback.
             */
            @Override
            public final void onVideoError() {
                // On a playback error, completion still runs, so the caller is not left waiting.
                Toast t = Toast.makeText((Activity)RewardVideoLoader.this.activity, "play error", Toast.LENGTH_SHORT);
                t.show();
                RewardVideoLoader.this.dialog.cancel();
                RewardVideoLoader.this.dialog.setFinishListener(null);
                RewardVideoLoader.this.callback.onComplete();
            }

            @Override
            public final void onVideoComplete() {}

            @Override
            public final void onSkippedVideo() {}
        });

        ad.setDownloadListener(new RewardDownloadListener());

        // The host is cast to Activity; a host that is not an Activity throws here.
        ad.showRewardVideoAd((Activity)this.activity);
    }

    /**
     * A load error closes the progress dialog and runs the callback, as a playback error does.
     */
    @Override
    public final void onError(int code, String message) {
        this.dialog.cancel();
        this.dialog.setFinishListener(null);
        this.callback.onComplete();
    }

    @Override
    public final void onRewardVideoAdLoad(TTRewardVideoAd ad) {}

    @Override
    public final void onRewardVideoCached() {}
}
