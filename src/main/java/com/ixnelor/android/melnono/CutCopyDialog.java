package com.ixnelor.android.melnono;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.ixnelor.android.melnono.paint.BaseShape;
import com.ixnelor.android.melnono.paint.ViewPaint;

import app.draw.EffectSettings;
import app.draw.ShadowDialog;
import app.melnono.editor.PaintRenderThread;
import app.ui.ProgressDialog;

/**
 * Shadow dialog for a crop shape: confirm copies the selected region into cropBitmap and renders
 * on a background thread.
 */
public final class CutCopyDialog extends ShadowDialog
{
    public final ActivityMain.CutStartClickListener owner;

    public CutCopyDialog(final ActivityMain.CutStartClickListener owner, final ActivityMain main, final String s, final EffectSettings effectSettings, final int n, final int n2) {
        super(main, s, effectSettings, n, n2);
        this.owner = owner;
    }
    
    @Override
    public final void onCancelAction() {
        this.owner.main.resetCropState();
    }
    
    @Override
    public final void onConfirmAction() {
    	// The shape is captured before the settings and crop state are reset.
    	final ActivityMain main = this.owner.main;
        final BaseShape shapeFinal = (BaseShape) main.paintView.getDrawShape();
        main.applyRectSettings(EffectSettings.getInstance(), this.cropRect);
        main.resetCropState();
        final int[] cropRegion = this.getCropRegion();
        final int x = cropRegion[0];
        final int y = cropRegion[1];
        final int width = cropRegion[2];
        final int height = cropRegion[3];
        // cropRegion holds x, y, width, height; the second stroke point is the far corner, e.g.
        // (10,20,100,50) gives (110,70).
        final int right = x + width;
        final int bottom = y + height;
        final int roundX = this.getRoundX();
        final int roundY = this.getRoundY();
        final ViewPaint paintView = main.paintView;
        ((BaseShape)paintView.drawShape).drawStroke(paintView.mainDrawingCache, paintView.pathDrawingCache, paintView, 0, x, y, paintView.mainCanvas);
        ((BaseShape)paintView.drawShape).drawStroke(paintView.mainDrawingCache, paintView.pathDrawingCache, paintView, 1, right, bottom, paintView.mainCanvas);
        final BaseShape copy = (BaseShape)paintView.drawShape;
        copy.offsetX = roundX;
        copy.offsetY = roundY;
        final Bitmap mainBitmap = paintView.mainDrawingCache;
        // Corners are normalised so a drag in any direction gives a top-left and bottom-right
        // pair.
        float x1 = Math.min(copy.startX, copy.endX);
        float y2 = Math.min(copy.startY, copy.endY);
        float max = Math.max(copy.startX, copy.endX);
        float max2 = Math.max(copy.startY, copy.endY);
        // Each coordinate is clamped into the bitmap so createBitmap is never asked for pixels
        // outside it.
        if (x1 < 0.0f) {
            x1 = 0.0f;
        }
        if (y2 < 0.0f) {
            y2 = 0.0f;
        }
        if (max < 0.0f) {
            max = 0.0f;
        }
        if (max2 < 0.0f) {
            max2 = 0.0f;
        }
        if (x1 > mainBitmap.getWidth()) {
            x1 = (float)mainBitmap.getWidth();
        }
        if (y2 > mainBitmap.getHeight()) {
            y2 = (float)mainBitmap.getHeight();
        }
        if (max > mainBitmap.getWidth()) {
            max = (float)mainBitmap.getWidth();
        }
        if (max2 > mainBitmap.getHeight()) {
            max2 = (float)mainBitmap.getHeight();
        }
        final float n7 = max - x1;
        final float n8 = max2 - y2;
        copy.startPoint = new PointF(x1, y2);
        copy.endPoint = new PointF(max, max2);
        // The old crop bitmap is recycled before a new one may be made; if the area is too small
        // it stays recycled.
        if (copy.sourceBitmap != null && !copy.sourceBitmap.isRecycled()) {
            copy.sourceBitmap.recycle();
        }
        // Both sides must exceed touchSlop; otherwise no new crop bitmap is produced.
        if (n7 > copy.touchSlop() && n8 > copy.touchSlop()) {
            final PointF topLeft = copy.startPoint;
            Bitmap copy2;
            // A full-canvas selection uses an explicit mutable copy rather than a subset bitmap.
            if (topLeft.x == 0.0f && topLeft.y == 0.0f && n7 == mainBitmap.getWidth() && n8 == mainBitmap.getHeight()) {
                copy2 = mainBitmap.copy(mainBitmap.getConfig(), true);
            }
            else {
                final PointF topLeft2 = copy.startPoint;
                copy2 = Bitmap.createBitmap(mainBitmap, (int)topLeft2.x, (int)topLeft2.y, (int)n7, (int)n8);
            }
            copy.sourceBitmap = BaseShape.roundCorners(copy.offsetX, copy.offsetY, copy2);
        }
        shapeFinal.opacity = this.getOpacity();
        shapeFinal.rotation = this.getZRotation();
        shapeFinal.rotationX = this.getXRotation();
        shapeFinal.rotationY = this.getYRotation();
        // Progress dialog stays up until the render thread finishes with it.
        final ProgressDialog progressDialog = new ProgressDialog(main);
        progressDialog.show();
        new PaintRenderThread(main, shapeFinal, this, cropRegion, roundX, roundY, progressDialog).start();
    }
}
