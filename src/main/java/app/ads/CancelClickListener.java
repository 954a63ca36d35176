package app.ads;

import android.content.DialogInterface;

import app.task.CompletionCallback;

/**
 * Dialog click listener that runs a completion callback.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {

    /**
     * Callback to run upon the click.
     */
    public final CompletionCallback callback;

    /**
     * Constructs a new listener instance, initialized with the given
     * callback to run upon receiving the click event.
     *
     * @param callback the callback to assign.
     */
    public CancelClickListener(CompletionCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs the callback upon the click.
     */
    @Override
    public final void onClick(DialogInterface d, int which) {
        // The callback runs for any button, because the which argument is ignored.
        this.callback.onComplete();
    }
}
