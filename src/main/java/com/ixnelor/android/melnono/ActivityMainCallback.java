/*
 * Completion callback that, once the awaited task reports completion, passes the activity held by
 * its ShapeListenerHolder to ActivityMain.onShapeCompleted.
 */
package com.ixnelor.android.melnono;

import app.task.CompletionCallback;

public final class ActivityMainCallback implements CompletionCallback
{
    public final ActivityMain.ShapeListenerHolder owner;

    public ActivityMainCallback(final ActivityMain.ShapeListenerHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete() {
        ActivityMain.onShapeCompleted(this.owner.main);
    }
}
