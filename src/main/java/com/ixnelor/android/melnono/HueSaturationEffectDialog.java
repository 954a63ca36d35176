/*
 * Live preview for the adjust dialog. Each call recycles the previous preview, runs adjustHsl with
 * the three values on a downscaled copy of the main drawing cache, stores that copy as the view's
 * preview and invalidates the view.
 */
package com.ixnelor.android.melnono;

import android.graphics.Bitmap;

import com.ixnelor.android.melnono.paint.ViewPaint;

import app.draw.AdjustDialog;
import app.draw.BufferedShape;
import app.draw.HueSaturationFilter;

public final class HueSaturationEffectDialog extends AdjustDialog
{
    public final MainToolsPopup holder;

    public HueSaturationEffectDialog(final MainToolsPopup holder, final ActivityMain main) {
        super(main);
        this.holder = holder;
    }
    
    @Override
    public final void apply(final float n, final float n2, final float n3) {
        final ViewPaint paintView = this.holder.owner.main.paintView;
        if (paintView.melnonoPreview != null && !paintView.melnonoPreview.isRecycled()) {
            paintView.melnonoPreview.recycle();
        }
        // The filter runs on the downscaled result, not on mainDrawingCache itself.
        final Bitmap copyBitmap = BufferedShape.downscale(paintView.mainDrawingCache);
        HueSaturationFilter.adjustHsl(copyBitmap, n, n2, n3);
        paintView.melnonoPreview = copyBitmap;
        paintView.invalidate();
    }
}
