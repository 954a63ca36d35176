package com.ixnelor.android.melnono.extend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.R;

import app.ads.SplashLoader;
import app.melnono.editor.MelnonoApplication;
import app.ui.PrivacyDialog;

/**
 * Launcher screen: asks for consent on first start, checks isPass, shows the splash ad, then
 * opens the main screen.
 */
public class SplashActivity extends Activity {
    public TTSplashAd splashAd;
    public ViewGroup splashContainer;
    public View skipView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashContainer = (ViewGroup) findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        if (MelnonoApplication.instance.initXieyi(false)) {
            start();
        } else {
            // start() runs only after the positive click; until then the screen stays up with no
            // ad loaded.
            new PrivacyDialog(this) {
                @Override
                public void onPositiveClick() {
                    // Consent is stored and channelChecked reset before start(), so its isPass
                    // call runs with the new state.
                    MelnonoApplication.instance.initXieyi(true);
                    MelnonoApplication.channelChecked = false;
                    start();
                }

                @Override
                public void onNegativeClick() {
                    // Without consent the app ends.
                    finish();
                }
            }.show();
        }
    }

    /**
     * After consent: the isPass check, then the splash ad.
     */
    public void start() {
        // A false isPass ends the splash without opening the main screen.
        if (!MelnonoApplication.instance.isPass(this)) {
            finish();
            return;
        }
        TTAdSdk.getAdManager().createAdNative(this)
                .loadSplashAd(new SplashLoader(this, new SplashInteractionListener()), 3000);
    }

    /**
     * Opens the main screen once and closes the splash.
     */
    public void finishSplash() {
        // Skip, time-over and the click-eye finish can each land here; this check keeps
        // ActivityMain from being started twice.
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this, ActivityMain.class));
        finish();
    }

    /**
     * Closes the splash when the ad is skipped or has run its time.
     */
    public class SplashInteractionListener implements TTSplashAd.AdInteractionListener {
        @Override
        public void onAdSkip() {
            finishSplash();
        }

        @Override
        public void onAdTimeOver() {
            finishSplash();
        }
    }

    /**
     * Closes the splash once the ad has shrunk into its click-eye window.
     */
    public static class ClickEyeListener implements ISplashClickEyeListener {
        public final SplashActivity activity;
        public final TTSplashAd splashAd;
        public final ViewGroup container;

        public ClickEyeListener(SplashActivity activity, TTSplashAd splashAd, ViewGroup container) {
            this.activity = activity;
            this.splashAd = splashAd;
            this.container = container;
        }

        @Override
        public void onSplashClickEyeAnimationFinish() {
            activity.finishSplash();
        }
    }
}
