package app.ads;

import app.event.EventCallback;

/**
 * Callback that does nothing.
 */
public final class NoOpCallback implements EventCallback {

    /**
     * This is used where an EventCallback is required but nothing should happen.
     */
    @Override
    public final void onEvent() {}
}
