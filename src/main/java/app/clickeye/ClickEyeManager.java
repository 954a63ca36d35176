package app.clickeye;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.lang.ref.SoftReference;

/**
 * Keeps the splash ad, its view, the view's place on screen and the window size, so the ad can
 * go on as a small "click-eye" window after the splash screen has closed.
 */
public final class ClickEyeManager {
    /**
     * One shared instance for the whole process; its fields are public and written directly by
     * callers.
     */
    private static final ClickEyeManager INSTANCE = new ClickEyeManager();

    /**
     * A soft reference lets the ad be collected under memory pressure, so get() can return null.
     */
    public SoftReference<TTSplashAd> splashRef;
    public View splashView;
    public final int[] location = new int[2];
    public int screenWidth;
    public int screenHeight;
    public Context context;

    public static ClickEyeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Holds the application context the click-eye window is shown in.
     */
    public void setup(Context context) {
        // Only the application context is kept, because this static instance outlives any single
        // activity.
        this.context = context.getApplicationContext();
    }
}
