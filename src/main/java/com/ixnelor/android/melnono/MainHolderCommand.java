package com.ixnelor.android.melnono;

import app.draw.ExportMenuPopup;

/**
 * Export menu popup that keeps a link to its owning holder.
 */
public final class MainHolderCommand extends ExportMenuPopup
{
    public final ActivityMain.DrawHolderB owner;

    public MainHolderCommand(final ActivityMain.DrawHolderB owner, final ActivityMain main) {
        super(main);
        this.owner = owner;
    }
}
