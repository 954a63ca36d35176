/*
 * Draws ovals in the bounds RectShape uses for rectangles; corner radii are ignored, and the
 * dragged outline is scaled by f and drawn only while dragging.
 */
package app.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

public class OvalShape extends RectShape
{
	@Override
	public void drawRoundShape(Canvas canvas, float f, float f1, float f2, float f3, int i, int j, Paint paint)
    {
        canvas.drawOval(f, f1, f2, f3, paint);
    }

	@Override
	public void drawStrokeShape(Canvas canvas, float f, Paint paint)
    {
        if(!isDragged())
            return;
        canvas.drawOval(startX * f, startY * f, endX * f, endY * f, paint);
    }
}
