package com.ixnelor.android.melnono;

import app.task.CompletionCallback;

import app.draw.EffectSettings;
import app.melnono.editor.CanvasSaveDialog;

/**
 * Opens the whole-canvas export dialog sized to the canvas area; the last argument is true only
 * when no file was saved yet.
 */
public final class ExportAllDialogAction implements CompletionCallback
{
    public final MainExportPopup owner;

    public ExportAllDialogAction(final MainExportPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete() {
        // A fresh EffectSettings is used, not the shared getInstance one the other dialogs use.
        final EffectSettings setting = new EffectSettings();
        // The dialog is sized from paintBackground, e.g. a 1080x720 background gives 1080 by 720.
        setting.width = this.owner.owner.main.paintBackground.getWidth();
        setting.height = this.owner.owner.main.paintBackground.getHeight();
        final CanvasSaveDialog dialog = new CanvasSaveDialog(this.owner.owner.main, this.owner.owner.main, setting, this.owner.owner.main.lastSavedUri == null);
        dialog.show();
    }
}
