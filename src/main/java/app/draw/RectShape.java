/*
 * Draws a rectangle from the start point to the end point with square corners. When the shape is
 * transparent it uses a DST_OUT paint, so it erases instead of painting. In that case drawOn draws
 * on a fresh copy of the bitmap through a reusable canvas and paint and returns the copy;
 * otherwise it draws on the given canvas at the shape's scale and returns null. Subclasses change
 * the look through drawStrokeShape, drawRoundShape and getStrokeWidthValue.
 */
package app.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.ixnelor.android.melnono.paint.BaseShape;

public class RectShape extends BaseShape {
    public int blurRadius;
    /**
     * Created on the first erasing draw and reused afterwards; tempPaint copies scaledPaint as it
     * was at that moment.
     */
    public Canvas tempCanvas;
    public Paint tempPaint;

    public RectShape() {
        hidden = true;
    }

    @Override
    public final PointF computeDrawOrigin() {
        return this.startPoint;
    }

    @Override
    public final Paint createPaint() {
        Paint paint = new Paint();
        // DST_OUT removes destination pixels wherever the rectangle is drawn.
        if (isTransparent()) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }
        return paint;
    }

    // In eraser mode the shape is drawn onto a copy of the bitmap, which is returned; otherwise returns null.
    @Override
    public final Bitmap drawOn(Bitmap bitmap, Canvas canvas) {
        Paint strokePaint = this.scaledPaint;
        if (strokePaint != null) {
            // Miter joins and square caps keep the corners sharp.
            strokePaint.setStrokeJoin(Paint.Join.MITER);
            this.scaledPaint.setStrokeCap(Paint.Cap.SQUARE);
        }
        // Nothing is drawn until both pendingStart and previewTarget are set.
        if (this.pendingStart != null && this.previewTarget != null) {
            float strokeScale = this.scale;
            Paint paint = this.scaledPaint;
            Bitmap canvasBitmap;
            if (this.isTransparent()) {
                if (this.tempCanvas == null) {
                    this.tempCanvas = new Canvas();
                    this.tempPaint = new Paint(this.scaledPaint);
                }
                // The stroke width is refreshed from shapePaint on every call; otherwise tempPaint
                // would keep the width from its first copy.
                this.tempPaint.setStrokeWidth(this.shapePaint.getStrokeWidth());
                paint = this.tempPaint;
                canvas = this.tempCanvas;
                // A mutable copy takes the erase, so the caller's bitmap is left alone and the
                // result comes back as the return value.
                canvasBitmap = bitmap.copy(bitmap.getConfig(), true);
                this.tempCanvas.setBitmap(canvasBitmap);
                // Coordinates are used unscaled on the copy.
                strokeScale = 1.0f;
            } else {
                canvasBitmap = null;
            }
            this.drawStrokeShape(canvas, strokeScale, paint);
            if (canvasBitmap != null) {
                return canvasBitmap;
            }
        }
        return null;
    }

    public void drawStrokeShape(Canvas canvas, float drawScale, Paint paint) {
        // Only a dragged shape draws. The corner radii are 0, so drawRoundRect gives a plain
        // rectangle.
        if (isDragged()) {
            canvas.drawRoundRect(this.startX * drawScale, this.startY * drawScale, this.endX * drawScale, this.endY * drawScale, 0.0f, 0.0f, paint);
        }
    }

    /**
     * Takes explicit bounds and radii, unlike drawStrokeShape; FilledRectShape overrides it.
     */
    public void drawRoundShape(Canvas canvas, float left, float top, float right, float bottom, int rx, int ry, Paint paint) {
        canvas.drawRoundRect(left, top, right, bottom, rx, ry, paint);
    }

    @Override
    public final boolean isActive() {
        // The shape is active exactly when it is transparent.
        if (this.isTransparent()) {
            return true;
        }
        return false;
    }

    public float getStrokeWidthValue() {
        return this.shapePaint.getStrokeWidth();
    }

    @Override
    public final boolean onTouchDown(Bitmap bitmap, float x, float y, float ix, float iy, Canvas... canvases) {
        // Touches are consumed only while a source bitmap exists and the shape is unfinished; the
        // four coordinates are passed on to drawTransformed.
        if (this.sourceBitmap != null && !this.finished) {
            this.drawTransformed(x, y, ix, iy, canvases);
            return true;
        }
        return false;
    }
}
