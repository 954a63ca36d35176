package app.ads;

import android.content.DialogInterface;

import app.task.CompletionCallback;

/**
 * Dialog click listener that runs a {@link CompletionCallback callback}.
 *
 * @see CancelClickListener
 */
public final class DialogCloseListener implements DialogInterface.OnClickListener {

    /**
     * The callback to process upon the clicks.
     */
    public final CompletionCallback callback;

    /**
     * Constructs a new listener instance, initialized with the given
     * callback object to run.
     *
     * @param callback the callback to set.
     */
    public DialogCloseListener(CompletionCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs the callback upon the click.
     */
    @Override
    public final void onClick(DialogInterface d, int which) {
        // Like CancelClickListener, this runs the callback whichever button was pressed.
        this.callback.onComplete();
    }
}
