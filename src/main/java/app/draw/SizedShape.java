/*
 * BaseShape whose scaled size is always the fixed width and height and whose draw origin is its
 * start point. It starts hidden, drawOn returns null, and a touch down draws the transformed
 * source only while a source bitmap exists and the shape is not finished.
 */
package app.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.ixnelor.android.melnono.paint.BaseShape;

public final class SizedShape extends BaseShape
{
	public int fixedWidth;
	public int fixedHeight;
	@Override
	public final float scaledWidth()
	{
		return fixedWidth;
	}

	@Override
	public final float scaledHeight()
	{
		return fixedHeight;
	}

	@Override
	public final PointF computeDrawOrigin()
	{
		return startPoint;
	}


	public SizedShape()
	{
		super();
		hidden = true;
	}

	@Override
	public final Bitmap drawOn(Bitmap bitmap, Canvas mainCanvas)
	{
		return null;
	}

	@Override
	public final boolean onTouchDown(Bitmap bitmap, float x, float y, float offsetx, float offsety, Canvas... canvases)
	{
		// Returns false when there is nothing to draw, or when the shape is already finished, so
		// the touch is not handled.
		if (sourceBitmap == null || finished)
			return false;
		drawTransformed(x, y, offsetx, offsety, canvases);
		return true;
	}


}
