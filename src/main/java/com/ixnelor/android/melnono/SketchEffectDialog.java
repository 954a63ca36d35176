/*
 * Live preview for the progress dialog. Each value clears jiesuoImages, recycles the old preview
 * and blurs a downscaled copy of the main drawing cache. That copy is stored as the view's preview
 * before the view is invalidated.
 */
package com.ixnelor.android.melnono;

import android.graphics.Bitmap;

import com.ixnelor.android.melnono.paint.ViewPaint;

import app.draw.BlurFilter;
import app.draw.BufferedShape;
import app.draw.ProgressSetDialog;

public final class SketchEffectDialog extends ProgressSetDialog
{
    public final MainToolsPopup holder;

    public SketchEffectDialog(final MainToolsPopup holder, final ActivityMain main) {
        super(main);
        this.holder = holder;
    }

    @Override
    public final void applyProgress(final int n) {
        // Also called from the dialog's constructor, before holder is set.
        final ViewPaint paintView = this.activity.paintView;
        paintView.jiesuoImages.clear();
        if (paintView.melnonoPreview != null && !paintView.melnonoPreview.isRecycled()) {
            paintView.melnonoPreview.recycle();
        }
        final Bitmap mainBitmap = paintView.mainDrawingCache;
        final float n2 = (float)n;
        final Bitmap copyBitmap = BufferedShape.downscale(mainBitmap);
        // The second argument is n scaled to the copy's width and truncated. With a 2000-wide
        // cache and a 500-wide copy, n 20 gives 5 while n 3 gives 0.
        BlurFilter.blur(copyBitmap, (int)(copyBitmap.getWidth() * n2 / mainBitmap.getWidth()), n2);
        paintView.melnonoPreview = copyBitmap;
        paintView.invalidate();
    }
}
