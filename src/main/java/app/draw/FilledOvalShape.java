/*
 * An oval shape drawn filled: both drawing paths force FILL_AND_STROKE with a 1-pixel stroke
 * before handing off to OvalShape.
 */
package app.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class FilledOvalShape extends OvalShape {

    public FilledOvalShape() {
    }

    @Override
    public final float getStrokeWidthValue()
    {
        return 1.0F;
    }


    @Override
    public final void drawStrokeShape(Canvas canvas, float f, Paint paint) {
        if(!isDragged())
            return;
        // A null paint is passed on unchanged here, while drawRoundShape below calls the paint
        // directly and needs it non-null.
        if(paint != null) {
            paint.setStrokeWidth(1.0F);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        super.drawStrokeShape(canvas, f, paint);
    }

    @Override
    public final void drawRoundShape(Canvas canvas, float f, float f1, float f2, float f3, int i, int j, Paint paint) {
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1.0F);
        super.drawRoundShape(canvas, f, f1, f2, f3, i, j, paint);
    }
}
