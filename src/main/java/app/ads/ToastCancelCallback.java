package app.ads;

import android.app.Activity;
import android.widget.Toast;

import app.handler.TimeoutHandler;

/**
 * Handler passed when showing the loaded ad; shows the task's message,
 * records the visit time and closes the task's dialog.
 *
 * @see AdLoadTask
 */
public final class ToastCancelCallback implements TimeoutHandler {

    /**
     * The task that it accompanies.
     */
    public final AdLoadTask owner;

    /**
     * Constructs a new callback instance for the given task.
     *
     * @param owner the task instance to set.
     */
    public ToastCancelCallback(AdLoadTask owner) {
        this.owner = owner;
    }

    /**
     * Shows the message as a toast, records the visit time, closes the
     * dialog and runs the completion callback.
     */
    @Override
    public final void onTimeout() {
        // The host must actually be an Activity, or this cast throws.
        Toast.makeText((Activity) this.owner.host, this.owner.message, Toast.LENGTH_LONG).show();
        // The visit time is recorded only on this path, not on cancellation.
        this.owner.app.recordVisitTime();

        this.owner.dialog.cancel();
        this.owner.dialog.setFinishListener(null);
        this.owner.finishCallback.onComplete();
    }
}
