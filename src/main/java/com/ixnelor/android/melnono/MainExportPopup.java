/*
 * Export menu popup that keeps the click listener that opened it; its actions reach the activity
 * through that listener.
 */
package com.ixnelor.android.melnono;

import app.draw.ExportMenuPopup;

public final class MainExportPopup extends ExportMenuPopup
{
    public final ActivityMain.ExportClickListener owner;

    public MainExportPopup(final ActivityMain.ExportClickListener owner, final ActivityMain main) {
        super(main);
        this.owner = owner;
    }
}
