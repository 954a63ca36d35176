package app.ads;

import app.handler.CancelHandler;

/**
 * Handler attached to the loaded ad that closes the task's progress
 * dialog and runs its completion callback on cancellation.
 */
public final class TaskCancelCallback extends CancelHandler {

    /**
     * The task whose dialog and callback are used.
     */
    public final AdLoadTask state;

    /**
     * Constructs a new callback instance for the given task.
     *
     * @param s the task to assign.
     */
    public TaskCancelCallback(AdLoadTask s) {
        this.state = s;
    }

    @Override
    public final void onStart() {}

    /**
     * Closes the dialog and runs the completion callback.
     */
    @Override
    public final void onCancel() {
        // The dialog's finish listener is cleared after cancel, so that listener does not also
        // react to this close; completion then runs once.
        this.state.dialog.cancel();
        this.state.dialog.setFinishListener(null);
        this.state.finishCallback.onComplete();
    }

    @Override
    public final void onPause() {}

    @Override
    public final void onReset() {}

    @Override
    public final void onStop() {}
}
