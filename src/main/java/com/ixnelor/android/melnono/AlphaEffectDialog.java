/*
 * Live preview for the transparency dialog. On each alpha change it applies the alpha to a
 * downscaled copy of the main drawing cache, stores that copy as the view's preview and
 * invalidates the view.
 */
package com.ixnelor.android.melnono;

import android.graphics.Bitmap;

import com.ixnelor.android.melnono.paint.ViewPaint;

import app.draw.AlphaFilter;
import app.draw.BufferedShape;
import app.draw.TransparencyDialog;

public final class AlphaEffectDialog extends TransparencyDialog
{
    public final MainToolsPopup holder;

    public AlphaEffectDialog(final MainToolsPopup holder, final ActivityMain main) {
        super(main);
        this.holder = holder;
    }

    @Override
    public final void onAlphaChanged(final int n) {
        final ViewPaint paintView = this.holder.owner.main.paintView;
        // The old preview is recycled first so its pixels are freed; the checks cover the first
        // call and a bitmap that is already recycled.
        if (paintView.melnonoPreview != null && !paintView.melnonoPreview.isRecycled()) {
            paintView.melnonoPreview.recycle();
        }
        final Bitmap copyBitmap = BufferedShape.downscale(paintView.mainDrawingCache);
        AlphaFilter.applyAlpha(copyBitmap, n);
        paintView.melnonoPreview = copyBitmap;
        paintView.invalidate();
    }
}
