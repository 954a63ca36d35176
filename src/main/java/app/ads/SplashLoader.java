package app.ads;

import android.view.View;

import androidx.annotation.MainThread;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.ixnelor.android.melnono.extend.SplashActivity;

import app.clickeye.ClickEyeManager;
import app.melnono.editor.MelnonoApplication;

import java.lang.ref.SoftReference;

/**
 * Load callback for the splash ad of a {@link SplashActivity}.
 *
 * @see SplashActivity
 */
public final class SplashLoader implements TTAdNative.SplashAdListener {

    /**
     * Splash screen activity showing the ad.
     */
    public final SplashActivity activity;

    /**
     * Listener for the interaction events of the ad.
     */
    public final TTSplashAd.AdInteractionListener interactionListener;

    /**
     * Constructs a new callback for the given activity and interaction
     * listener.
     *
     * @param a the activity instance to set.
     * @param l the listener to handle the interaction events.
     */
    public SplashLoader(SplashActivity a, SplashActivity.SplashInteractionListener l) {
        this.activity = a;
        this.interactionListener = l;
    }

    /**
     * Finishes the splash screen without an ad.
     */
    @Override
    @MainThread
    public final void onTimeout() {
        this.activity.finishSplash();
    }

    /**
     * Finishes the splash screen without an ad.
     */
    @Override
    @MainThread
    public final void onError(int code, String message) {
        this.activity.finishSplash();
    }

    /**
     * Stores the ad in the activity, prepares the click-eye manager and
     * shows the ad's view, or finishes the splash screen when it cannot
     * be shown.
     */
    @Override
    @MainThread
    public final void onSplashAdLoad(TTSplashAd ad) {
        // A null ad leaves the splash screen open, because finishSplash is not called.
        if (ad == null) return;
        this.activity.splashAd = ad;
        View view = ad.getSplashView();
        SplashActivity a = this.activity;
        // This reads back the field just assigned, which is the same ad as the argument.
        TTSplashAd splashAd = a.splashAd;
        if (splashAd != null && view != null) {
            splashAd.setSplashClickEyeListener(new SplashActivity.ClickEyeListener(a, splashAd, a.splashContainer));
            final ClickEyeManager manager = ClickEyeManager.getInstance();
            final View decorView = a.getWindow().getDecorView();
            // The soft reference lets the ad be reclaimed under memory pressure while the manager
            // still holds the view.
            manager.splashRef = new SoftReference<>(splashAd);
            manager.splashView = view;
            // The view's screen position and the window size are captured before setup, so the
            // manager sees the current layout.
            view.getLocationOnScreen(manager.location);
            manager.screenWidth = decorView.getWidth();
            manager.screenHeight = decorView.getHeight();
            manager.setup(MelnonoApplication.instance);
        }
        // The view is shown only when there is a container and the activity is not finishing;
        // otherwise the splash ends.
        if (view != null && this.activity.splashContainer != null && !this.activity.isFinishing()) {
            this.activity.splashContainer.setVisibility(View.VISIBLE);
            View skipView = this.activity.skipView;
            if (skipView != null) skipView.setVisibility(View.GONE);
            // Any previous content in the container is cleared, so only the new ad view is shown.
            this.activity.splashContainer.removeAllViews();
            this.activity.splashContainer.addView(view);
        } else {
            this.activity.finishSplash();
        }
        // The interaction listener is attached even after finishSplash has been called.
        ad.setSplashInteractionListener(this.interactionListener);
        // Download-type ads get a download listener
        if (ad.getInteractionType() == 4)
            ad.setDownloadListener(new SplashDownloadListener());
    }
}
