package com.ixnelor.android.melnono;

import app.task.CompletionCallback;

import app.draw.EffectSettings;
import app.melnono.editor.BasePaintTaskSubclass;

/**
 * Opens the effect dialog sized to the preview layout; the last argument is true only when no crop
 * session is active.
 */
public final class CanvasSizeDialogAction implements CompletionCallback
{
    public final MainExportPopup owner;

    public CanvasSizeDialogAction(final MainExportPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete() {
        final EffectSettings setting = new EffectSettings();
        setting.width = this.owner.owner.main.paintBackground.getWidth();
        setting.height = this.owner.owner.main.paintBackground.getHeight();
        final BasePaintTaskSubclass dialog = new BasePaintTaskSubclass(this.owner.owner.main, this.owner.owner.main, setting, this.owner.owner.main.lastSavedUri == null);
        dialog.show();
    }
}
