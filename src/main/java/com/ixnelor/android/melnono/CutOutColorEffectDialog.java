package com.ixnelor.android.melnono;

import android.graphics.Bitmap;

import com.ixnelor.android.melnono.paint.ViewPaint;

import app.draw.BufferedShape;
import app.draw.CutoutDialog;
import app.draw.FillShape;

/**
 * Cut-out dialog whose callback previews the colour cut-out on a canvas copy.
 */
public final class CutOutColorEffectDialog extends CutoutDialog
{
    public final MainToolsPopup holder;

    public CutOutColorEffectDialog(final MainToolsPopup holder, final ActivityMain main, final String s) {
        super(main, s);
        this.holder = holder;
    }

    @Override
    public final void onColorsChanged(final int n, final int n2, final int n3, final int[] array) {
        // Also called from the dialog's constructor, before holder is set.
        final ViewPaint paintView = this.activity.paintView;
        // Old preview is freed before the new copy becomes the preview.
        if (paintView.melnonoPreview != null && !paintView.melnonoPreview.isRecycled()) {
            paintView.melnonoPreview.recycle();
        }
        final Bitmap copyBitmap = BufferedShape.downscale(paintView.mainDrawingCache);
        // The argument order differs from the callback: the array goes before n3.
        FillShape.fillBitmap(copyBitmap, n, n2, array, n3);
        // Only the filtered copy becomes the preview; mainDrawingCache is not passed to the
        // filter.
        paintView.melnonoPreview = copyBitmap;
        paintView.invalidate();
    }
}
