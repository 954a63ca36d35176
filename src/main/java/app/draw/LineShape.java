/*
 * Line version of RectShape: both draw hooks draw one straight segment and copy the stroke join
 * and cap from shapePaint onto the paint they are given.
 */
package app.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class LineShape extends RectShape
{

	@Override
	public final void drawStrokeShape(Canvas canvas, float scale, Paint paint)
	{
		// Nothing is drawn until a drag has happened. Points are multiplied by scale; for example,
		// start (10,5) at scale 2 draws from (20,10).
		if (!isDragged())
			return;
		paint.setStrokeJoin(shapePaint.getStrokeJoin());
		paint.setStrokeCap(shapePaint.getStrokeCap());
		canvas.drawLine(startX * scale, startY * scale, endX * scale, endY * scale, paint);
	}

	@Override
	public final void drawRoundShape(Canvas canvas, float startCenterX, float startCenterY, float endCenterX, float endCenterY, int radiusH, int radiusV, Paint paint)
	{
		paint.setStrokeJoin(shapePaint.getStrokeJoin());
		paint.setStrokeCap(shapePaint.getStrokeCap());
		canvas.drawLine(startCenterX, startCenterY, endCenterX, endCenterY, paint);
	}
}
