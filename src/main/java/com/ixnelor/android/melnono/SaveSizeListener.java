/*
 * When a colour is picked, writes the two values of fenbianlv as two lines to huabanfenbianlv.opt.
 * It then writes the colour as a hex string to the background file and starts a new canvas.
 */
package com.ixnelor.android.melnono;

import com.ixnelor.android.melnono.tools.file.SAFFile;

import color.ColorCodec;

import app.draw.SettingsLoader;
import app.ui.FileUtils;

public final class SaveSizeListener implements ActivityMain.ColorPickCallback
{
    public final int[] fenbianlv;
    public final NewCanvasDialog owner;

    public SaveSizeListener(final NewCanvasDialog owner, final int[] fenbianlv) {
        this.owner = owner;
        this.fenbianlv = fenbianlv;
    }

    @Override
    public final void onColorPicked(final int n) {
        // fenbianlv must hold at least two entries; only the first two are written.
        FileUtils.writeLines(new SAFFile(SettingsLoader.folder + "huabanfenbianlv.opt"), new String[] { String.valueOf(this.fenbianlv[0]), String.valueOf(this.fenbianlv[1]) });
        final String hexString = ColorCodec.toColorString(n);
        FileUtils.writeText(SettingsLoader.loadBackgroundFile(), hexString);
        this.owner.owner.main.startNewCanvas();
    }
}
