package com.ixnelor.android.melnono;

import app.draw.EffectSettings;
import app.draw.ShadowDialog;

/**
 * Shadow dialog whose confirm applies the shape using the current preview flag; cancel does
 * nothing.
 */
public final class ShapeDrawCommand extends ShadowDialog
{
    public final ActivityMain.RegionExportClickListener owner;

    public ShapeDrawCommand(final ActivityMain.RegionExportClickListener owner, final ActivityMain main, final EffectSettings effectSettings, final int n, final int n2) {
        super(main, effectSettings, n, n2);
        this.owner = owner;
    }

    @Override
    public final void onConfirmAction() {
        final ActivityMain main = this.owner.main;
        ActivityMain.handleSaveDialog(main, main.inPreview, this, null, false);
    }

    @Override
    public final void onCancelAction() {
    }
}
