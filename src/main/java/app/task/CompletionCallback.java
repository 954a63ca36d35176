package app.task;

/**
 * Told when a gated task (a reward ad, a dialog) is over, whatever its outcome.
 */
public interface CompletionCallback {
    /**
     * Nothing is passed in: the outcome is not reported.
     */
    void onComplete();
}
