package com.ixnelor.android.melnono;

import app.draw.EffectSettings;
import app.draw.ShadowDialog;

/**
 * Export dialog for the frame's region: confirm saves it as a PNG and leaves the selected-region
 * mode; cancel does nothing.
 */
public final class RegionExportDialog extends ShadowDialog
{
    public final ActivityMain.RegionExportClickListener owner;

    public RegionExportDialog(final ActivityMain.RegionExportClickListener owner, final ActivityMain main, final EffectSettings effectSettings, final int n, final int n2) {
        super(main, effectSettings, n, n2);
        this.owner = owner;
    }

    @Override
    public final void onConfirmAction() {
        final ActivityMain main = this.owner.main;
        // The region source is main.inPreview; the null and false arguments are fixed for this
        // export.
        ActivityMain.handleSaveDialog(main, main.inPreview, this, null, false);
    }

    /**
     * Cancel needs no action, since confirm is the only path that saves.
     */
    @Override
    public final void onCancelAction() {
    }
}
