/*
 * Runnable that enables the undo and redo buttons at full alpha when paintView's huicao and
 * qiancao are non-empty. When they are empty, it disables the buttons at half alpha. It sets
 * views, so it belongs on the UI thread.
 */
package app.melnono.editor;

import com.ixnelor.android.melnono.ActivityMain;

/**
 * Enables or dims the Undo/Redo buttons depending on whether the
 * undo/redo lists are non-empty.
 */
public final class UndoRedoButtonsUpdater implements Runnable
{
    public final ActivityMain activity;

    public UndoRedoButtonsUpdater(ActivityMain a)
    {
        this.activity = a;
    }

    @Override
    public final void run()
    {
        boolean canUndo = !this.activity.paintView.huicao.isEmpty();
        this.activity.undoButton.setEnabled(canUndo);
        this.activity.undoButton.setAlpha(canUndo ? 1.0f : 0.5f);
        boolean canRedo = !this.activity.paintView.qiancao.isEmpty();
        this.activity.redoButton.setEnabled(canRedo);
        this.activity.redoButton.setAlpha(canRedo ? 1.0f : 0.5f);
    }
}
