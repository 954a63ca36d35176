package com.ixnelor.android.melnono;

import android.os.Message;

import com.ixnelor.android.melnono.paint.ViewPaint;

import app.draw.ClickRunnable;
import app.draw.PaintTool;
import app.draw.ViewInvalidateRunnable;

/**
 * Redoes one step off the UI thread and always signals code 210, even when nothing was redone or
 * redraw failed.
 */
public final class RedoThread extends Thread
{
    public final ActivityMain.RedoClickListener owner;

    public RedoThread(final ActivityMain.RedoClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final ViewPaint paintView = this.owner.main.paintView;
        try {
            // move the most recently undone step back onto the history and redraw it
            if (!paintView.qiancao.isEmpty()) {
                // Marked modified only when there is a step to redo.
                paintView.modified = true;
                // Index 0 is the newest entry in both lists, so redo takes from the front of
                // qiancao and pushes to the front of huicao.
                final PaintTool tool = (PaintTool) paintView.qiancao.remove(0);
                paintView.huicao.add(0, tool);
                // The step is replayed onto the caches on this worker thread, not the UI thread.
                tool.onTouchUp(paintView.mainDrawingCache, paintView.pathDrawingCache, paintView.mainCanvas, paintView.shapeCanvas);
                // The redraw is posted because views may only be invalidated on the UI thread.
                paintView.post(new ViewInvalidateRunnable(paintView));
            }
        } catch (Exception e) {
            // Failures are only logged; the handler below is still told the redo ended.
            e.printStackTrace();
        }
        // Posted unconditionally so the view is refreshed after an empty redo list or an
        // exception.
        paintView.post(new ClickRunnable(paintView));
        final Message m = new Message();
        m.arg1 = 210;
        // The same code 210 as UndoThread, so the handler treats both the same way.
        this.owner.main.handler.sendMessage(m);
    }
}
