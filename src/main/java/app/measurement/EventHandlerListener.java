package app.measurement;

import android.os.Bundle;

import app.listener.ListenerBase;

/**
 * Hands each event from the service on to the given listener.
 */
public final class EventHandlerListener extends EventHandlerStub {

    public final ListenerBase listener;

    public EventHandlerListener(ListenerBase listener) {
        this.listener = listener;
    }

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestamp) {
        this.listener.onEvent(origin, name, params, timestamp);
    }
}
