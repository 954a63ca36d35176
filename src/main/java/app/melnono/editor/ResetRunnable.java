package app.melnono.editor;

/**
 * Posted runnable that stops the owner activity's GIF recording.
 */
public final class ResetRunnable implements Runnable {
    public final MainCallback owner;

    public ResetRunnable(MainCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.setRecording(false);
    }
}
