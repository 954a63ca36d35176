/*
 * Runs the paint view's undo(false) on its own thread, then sends the activity's handler a message
 * with arg1 210, just as RedoThread does.
 */
package com.ixnelor.android.melnono;

import android.os.Message;

public final class UndoThread extends Thread
{
    public final ActivityMain.UndoClickListener owner;

    public UndoThread(final ActivityMain.UndoClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.main.paintView.undo(false);
        final Message m = new Message();
        m.arg1 = 210;
        this.owner.main.handler.sendMessage(m);
    }
}
