/*
 * Saves a picked line colour as a hex string to linecolor.opt and refreshes the activity's line
 * colour. If the current shape is a FreehandStroke, it is selected again.
 */
package com.ixnelor.android.melnono;

import com.ixnelor.android.melnono.tools.file.SAFFile;

import color.ColorCodec;

import app.draw.FreehandStroke;
import app.draw.SettingsLoader;
import app.ui.FileUtils;

public final class SaveLineColorListener implements ActivityMain.ColorPickCallback
{
    public final ActivityMain.LineColorClickListener owner;

    public SaveLineColorListener(final ActivityMain.LineColorClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onColorPicked(final int n) {
        final String hexString = ColorCodec.toColorString(n);
        FileUtils.writeText(new SAFFile(SettingsLoader.folder + "linecolor.opt"), hexString);
        this.owner.main.refreshLineColor();
        // Class names are compared exactly, so a subclass of FreehandStroke does not match.
        if (this.owner.main.paintView.getDrawShape().getClass().getName().equals(FreehandStroke.class.getName())) {
            this.owner.main.selectShape((FreehandStroke)this.owner.main.paintView.getDrawShape());
        }
    }
}
