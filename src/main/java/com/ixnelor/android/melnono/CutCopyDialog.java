/*
 * Handles confirm and cancel for a cut/copy selection. Cancel only resets the crop state. Confirm
 * replays the crop corners onto the current shape and clamps the shape's bounds to the main
 * drawing cache. It then cuts that area into a round-cornered source bitmap and copies the
 * dialog's opacity and rotations onto the shape. A PaintRenderThread does the rest while a
 * progress dialog is shown.
 */
package com.ixnelor.android.melnono;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.ixnelor.android.melnono.paint.BaseShape;
import com.ixnelor.android.melnono.paint.ViewPaint;

import app.draw.EffectSettings;
import app.draw.ShadowDialog;
import app.melnono.editor.PaintRenderThread;
import app.ui.ProgressDialog;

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
    	final ActivityMain main = this.owner.main;
        // The shape is read before applyRectSettings and resetCropState run; the opacity and
        // rotations are later set on this reference.
        final BaseShape shapeFinal = (BaseShape) main.paintView.getDrawShape();
        main.applyRectSettings(EffectSettings.getInstance(), this.cropRect);
        main.resetCropState();
        // cropRegion holds x, y, width and height in that order; e.g. {10, 20, 50, 40} gives right
        // 60 and bottom 60.
        final int[] cropRegion = this.getCropRegion();
        final int x = cropRegion[0];
        final int y = cropRegion[1];
        final int width = cropRegion[2];
        final int height = cropRegion[3];
        final int right = x + width;
        final int bottom = y + height;
        final int roundX = this.getRoundX();
        final int roundY = this.getRoundY();
        // Next, drawStroke runs on the current shape twice, in this order: first with 0 at the
        // crop's top-left, then with 1 at its bottom-right.
        final ViewPaint paintView = main.paintView;
        ((BaseShape)paintView.drawShape).drawStroke(paintView.mainDrawingCache, paintView.pathDrawingCache, paintView, 0, x, y, paintView.mainCanvas);
        ((BaseShape)paintView.drawShape).drawStroke(paintView.mainDrawingCache, paintView.pathDrawingCache, paintView, 1, right, bottom, paintView.mainCanvas);
        final BaseShape copy = (BaseShape)paintView.drawShape;
        copy.offsetX = roundX;
        copy.offsetY = roundY;
        final Bitmap mainBitmap = paintView.mainDrawingCache;
        // The min/max calls order the corners, so a selection dragged in any direction works; each
        // bound is then clamped to the bitmap. For example, startX 300 and endX -20 on a 200-wide
        // cache give minX 0, maxX 200 and cutWidth 200.
        float minX = Math.min(copy.startX, copy.endX);
        float minY = Math.min(copy.startY, copy.endY);
        float maxX = Math.max(copy.startX, copy.endX);
        float maxY = Math.max(copy.startY, copy.endY);
        if (minX < 0.0f) {
            minX = 0.0f;
        }
        if (minY < 0.0f) {
            minY = 0.0f;
        }
        if (maxX < 0.0f) {
            maxX = 0.0f;
        }
        if (maxY < 0.0f) {
            maxY = 0.0f;
        }
        if (minX > mainBitmap.getWidth()) {
            minX = mainBitmap.getWidth();
        }
        if (minY > mainBitmap.getHeight()) {
            minY = mainBitmap.getHeight();
        }
        if (maxX > mainBitmap.getWidth()) {
            maxX = mainBitmap.getWidth();
        }
        if (maxY > mainBitmap.getHeight()) {
            maxY = mainBitmap.getHeight();
        }
        final float cutWidth = maxX - minX;
        final float cutHeight = maxY - minY;
        copy.startPoint = new PointF(minX, minY);
        copy.endPoint = new PointF(maxX, maxY);
        if (copy.sourceBitmap != null && !copy.sourceBitmap.isRecycled()) {
            copy.sourceBitmap.recycle();
        }
        // Both sides must exceed touchSlop; otherwise no new crop bitmap is produced.
        if (cutWidth > copy.touchSlop() && cutHeight > copy.touchSlop()) {
            final PointF topLeft = copy.startPoint;
            Bitmap cut;
            // In the full-canvas case an explicit mutable copy is taken, because
            // Bitmap.createBitmap over the whole source may return the source object itself.
            if (topLeft.x == 0.0f && topLeft.y == 0.0f && cutWidth == mainBitmap.getWidth() && cutHeight == mainBitmap.getHeight()) {
                cut = mainBitmap.copy(mainBitmap.getConfig(), true);
            }
            else {
                // The float bounds are truncated to ints; they are non-negative after clamping, so
                // x plus width stays within mainBitmap.
                cut = Bitmap.createBitmap(mainBitmap, (int)topLeft.x, (int)topLeft.y, (int)cutWidth, (int)cutHeight);
            }
            // The cut is passed through roundCorners with the dialog's round values, which are
            // stored in offsetX and offsetY.
            copy.sourceBitmap = BaseShape.roundCorners(copy.offsetX, copy.offsetY, cut);
        }
        // The dialog's opacity and its Z, X and Y rotations go onto the shape that the render
        // thread receives.
        shapeFinal.opacity = this.getOpacity();
        shapeFinal.rotation = this.getZRotation();
        shapeFinal.rotationX = this.getXRotation();
        shapeFinal.rotationY = this.getYRotation();
        // The progress dialog is shown before the thread starts and is handed to it along with the
        // crop region and round values.
        final ProgressDialog progressDialog = new ProgressDialog(main);
        progressDialog.show();
        new PaintRenderThread(main, shapeFinal, this, cropRegion, roundX, roundY, progressDialog).start();
    }
}
