/*
 * Overrides RectShape's drawing hooks so the paint is set to fill-and-stroke with width 1 before
 * the parent draws, and reports 1 as the stroke width.
 */
package app.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Variant of RectShape that always fills and strokes with a width of 1.
 */
public final class FilledRectShape extends RectShape {

    @Override
    public final void drawRoundShape(Canvas canvas, float left, float top, float right, float bottom, int rx, int ry, Paint paint) {

        // Changes the caller's paint, so this style and width stay set after the call returns.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1);
        super.drawRoundShape(canvas, left, top, right, bottom, rx, ry, paint);
    }

    @Override
    public final void drawStrokeShape(Canvas canvas, float drawScale, Paint paint) {
        // Nothing is drawn until the shape has been dragged. A null paint skips the setup but is
        // still passed on to the parent.
        if (isDragged()) {

            if (paint != null) {
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
            }
            super.drawStrokeShape(canvas, drawScale, paint);
        }
    }

    @Override
    public final float getStrokeWidthValue() {
        return 1;
    }
}
