package app.task;

/**
 * Told when its host is destroyed.
 */
public interface DestroyObserver {
    /**
     * Called with no arguments when the host is destroyed.
     */
    void onDestroy();
}
