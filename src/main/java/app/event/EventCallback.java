package app.event;

/**
 * Told when an event happens.
 */
public interface EventCallback {
    /**
     * Takes no arguments, so implementations must fetch any state they need themselves.
     */
    void onEvent();
}
