package com.ixnelor.android.melnono.extend;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ixnelor.android.melnono.R;

import app.ads.CancelClickListener;
import app.ads.RewardVideoLoader;
import app.melnono.editor.MelnonoApplication;
import app.task.CompletionCallback;
import app.task.TaskHost;
import app.ui.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's application class: starts the ad SDK once the user has agreed, and gates export
 * behind a reward video.
 */
public class MyCustomApplication extends MelnonoApplication {
    /** Hosts that have an ad task running; DestroyCacheRemover drops a destroyed one. */
    public final List<TaskHost> taskHosts = new ArrayList<>();
    /** The reward video being shown, kept here so it outlives its loader. */
    public TTRewardVideoAd rewardVideoAd;

    @Override
    public String getVersionTag() {
        return "1.0";
    }

    @Override
    public String getAppTag() {
        return "melnono";
    }

    /**
     * Shows the progress dialog and asks for a reward video. The callback runs when the reward
     * arrives, the video fails or no ad loads; else when the dialog's timeout closes it.
     */
    @Override
    public void showDialog(TaskHost taskHost, final CompletionCallback _callback) {
        // taskHost must be an Activity; any other host throws ClassCastException here.
        ProgressDialog dialog = new ProgressDialog((Activity) taskHost);
        // The dialog and its timeout are up before the ad request starts, so a slow load is
        // already covered by the timeout.
        dialog.showWithTimeout(new CancelClickListener(_callback));
        TTAdSdk.getAdManager().createAdNative((Activity) taskHost).loadRewardVideoAd(
                new RewardVideoLoader(taskHost, _callback, this, dialog, getString(R.string.chulizhong)));
    }

    /**
     * The ad SDK is not started here; that waits for onXieyiAccepted.
     */
    @Override
    public void onInit() {
    }

    /**
     * The ad SDK starts only after the user has agreed to the privacy terms.
     */
    @Override
    public void onXieyiAccepted() {
        TTAdSdk.init(this);
    }

    @Override
    public void onAppStart() {
    }

    @Override
    public void initTimers() {
    }
}
