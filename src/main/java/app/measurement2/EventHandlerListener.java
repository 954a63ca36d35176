package app.measurement2;

import app.listener.ListenerBase;

/**
 * The given listener is not stored.
 */
public final class EventHandlerListener extends EventHandlerStub {

    public EventHandlerListener(ListenerBase listener) {
    }
}
