package com.ixnelor.android.melnono;

import android.graphics.Bitmap;

import com.ixnelor.android.melnono.paint.ViewPaint;

import app.draw.BufferedShape;
import app.draw.ColorPickerDialog;
import app.draw.FillShape;

/**
 * Colour picker dialog whose mosaic callback previews the effect on a canvas copy.
 */
public final class MosaicCommand extends ColorPickerDialog
{
    public final PaintHolderCommand holder;

    public MosaicCommand(final PaintHolderCommand holder, final ActivityMain main, final String s) {
        super(main, s);
        this.holder = holder;
    }

    @Override
    public final void onMosaic(final int n, final int n2, final int n3, final int[] array) {
        final ViewPaint paintView = this.holder.owner.main.paintView;
        // Old preview is freed before the new copy becomes the preview.
        if (paintView.previewBitmap != null && !paintView.previewBitmap.isRecycled()) {
            paintView.previewBitmap.recycle();
        }
        final Bitmap copyBitmap = BufferedShape.copyBitmap(paintView.mainBitmap);
        FillShape.applyMosaic(copyBitmap, n, n2, array, n3);
        paintView.previewBitmap = copyBitmap;
        paintView.invalidate();
    }
}
