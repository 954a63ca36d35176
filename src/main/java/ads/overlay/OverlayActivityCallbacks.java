package ads.overlay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;

import ads.ActivityCallbacks;
import ads.AdsFlags;
import core.CoreRuntime;
import effects.BitmapEffectShape;
import settings.AdsSettings;

/**
 * This class implements {@link Activity} callback methods to handle
 * the lifecycle of the related overlay.
 */
public final class OverlayActivityCallbacks extends ActivityCallbacks {
    /**
     * May be null; onCreate then finishes at once, and notifyClosed, which onDestroy calls while
     * finishing, checks it.
     */
    public final AdOverlayInfoParcel overlayInfo;
    public final Activity activity;
    /**
     * Set on the first pause and never reset. It is also the value onSaveInstanceState saves.
     */
    public boolean hasPaused = false;
    /**
     * Read and written only inside the synchronized notifyClosed.
     */
    public boolean isClosed = false;

    /**
     * Constructs a new {@link OverlayActivityCallbacks}
     * @param activity the overlay's activity
     * @param overlayInfo the parcelable object containing all data related to the overlay
     */
    public OverlayActivityCallbacks(Activity activity, AdOverlayInfoParcel overlayInfo) {
        this.overlayInfo = overlayInfo;
        this.activity = activity;
    }

    /**
     * Finishes the activity when there is no overlay data or the overlay has already resumed.
     * On a fresh start it first notifies the listeners, then launches the overlay and
     * finishes the activity if that fails.
     *
     * @param bundle the saved instance state, or null
     */
    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        // requestWindowFeature must come before content is set, so it runs first.
        if ((Boolean) AdsSettings.settings.flags.getFlag(AdsFlags.REQUEST_WINDOW_FEATURE)) {
            this.activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // A saved flag set means the overlay was already paused once, so a recreated activity
        // finishes instead of relaunching.
        boolean hasResumed = bundle != null && bundle.getBoolean("com.google.android.gms.ads.internal.overlay.hasResumed", false);
        if (overlayInfo == null) {
            this.activity.finish();
        } else if (hasResumed) {
            this.activity.finish();
        } else {
            // Listener callbacks fire only on a fresh start, never when the activity is recreated
            // from saved state.
            if (bundle == null) {
                // Each of these optional listeners is null-checked on its own, so any of them may
                // be absent.
                if (overlayInfo.b != null) {
                    overlayInfo.b.onAdDismissed();
                }
                if (overlayInfo.F != null) {
                    overlayInfo.F.onPresented();
                }
                // The extra defaults to true, so opening is reported unless the intent explicitly
                // sets it to false.
                if (this.activity.getIntent() != null && this.activity.getIntent().getBooleanExtra("shouldCallOnOverlayOpened", true)) {
                    if (overlayInfo.c != null) {
                        overlayInfo.c.onOverlayOpened();
                    }
                }
            }
            OverlayLauncher launcher = CoreRuntime.instance.overlayLauncher;
            Activity activity = this.activity;
            AdOverlayInfoParcel overlayData = this.overlayInfo;
            // The static launch is called directly; the launcher read above is not used for it.
            if (!OverlayLauncher.launch(activity, overlayData.a, overlayData.i, overlayData.a.i)) {
                // A failed launch finishes the activity, so onDestroy later sends the close event
                // once.
                this.activity.finish();
            }
        }
    }

    @Override
    public final void onRestart() {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * @return always false
     */
    @Override
    public final boolean isBackPressedHandled() {
        return false;
    }

    @Override
    public final void onMenuOpened(BitmapEffectShape shape) {
    }

    @Override
    public final void onResumeFragments() {
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Stores the paused flag under the hasResumed key that onCreate reads back.
        outState.putBoolean("com.google.android.gms.ads.internal.overlay.hasResumed", this.hasPaused);
    }

    @Override
    public final void onRestoreInstanceState() {
    }

    @Override
    public final void onPostResume() {
    }

    /**
     * Sends event 4 to the associated overlay listener, at most once.
     */
    public final synchronized void notifyClosed() {
        // The flag and the synchronized lock keep event 4 to a single delivery, even though
        // onResume, onStop and onDestroy may all call this while finishing.
        if (!this.isClosed) {
            if (this.overlayInfo != null && this.overlayInfo.c != null) {
                this.overlayInfo.c.onEvent(4);
            }
            // The flag is set even when there is no listener to notify, so every later call does
            // nothing.
            this.isClosed = true;
        }
    }

    /**
     * Finishes the activity when called a second time; otherwise records the call
     * and notifies the overlay listener.
     */
    @Override
    public final void onPause() {
        // The first pause only records it and notifies the listener; any later pause ends the
        // activity.
        if (this.hasPaused) {
            // Finishing here causes onStop and onDestroy to send the close event.
            this.activity.finish();
        } else {
            // From now on a recreated activity finishes in onCreate, because this flag is what
            // gets saved.
            this.hasPaused = true;
            if (this.overlayInfo.c != null) {
                this.overlayInfo.c.onPaused();
            }
        }
    }

    /**
     * If the {@link Activity} is finishing, this method notifies the hosted overlay listener.
     */
    @Override
    public final void onResume() {
        // An ordinary resume does nothing. Only a finishing activity reports the close.
        if (activity.isFinishing()) {
            notifyClosed();
        }
    }

    /**
     * Notifies the overlay listener that it stopped and, if the {@link Activity} is
     * finishing, notifies it once more.
     */
    @Override
    public final void onStop() {
        // onStopped is sent on every stop, before the finishing check.
        if (this.overlayInfo.c != null) {
            this.overlayInfo.c.onStopped();
        }
        if (this.activity.isFinishing()) {
            notifyClosed();
        }
    }

    /**
     * If the {@link Activity} is finishing, this method notifies the hosted overlay listener.
     */
    @Override
    public final void onDestroy() {
        if (activity.isFinishing()) {
            notifyClosed();
        }
    }

    @Override
    public final void onBackPressed() {
        // The back press is forwarded to the listener, but isBackPressedHandled still reports
        // false.
        if (this.overlayInfo.c != null) {
            this.overlayInfo.c.onBackPressed();
        }
    }
}
