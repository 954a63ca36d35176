/*
 * Runnable that invalidates the activity's paint view when run, so a redraw can be posted or
 * queued.
 */
package com.ixnelor.android.melnono;

public final class InvalidateRunnable implements Runnable
{
    public final ActivityMain.InvalidateHolder owner;

    public InvalidateRunnable(final ActivityMain.InvalidateHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.main.paintView.invalidate();
    }
}
