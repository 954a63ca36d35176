package app.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.ixnelor.android.melnono.paint.BaseShape;

/**
 * Text shape that starts hidden; it draws only through the brush path and drawOn returns nothing.
 */
public final class TextBrush extends BaseShape {
	public int extraY;
	public int extraZ;
	public int extraValue;
	public String text = "";
	public float textSize = 15.0f;
	public boolean bold = false;
	public boolean italic = false;
	public boolean underline = false;
	public boolean strikeThrough = false;
	public int textColor = -16777216;
	public String fontName = "";

	public TextBrush() {
		this.hidden = true;
	}

	@Override
	public final PointF computeDrawOrigin() {
		return this.startPoint;
	}

	@Override
	public final float scaledHeight() {
		// Scale is applied twice, so a 100-pixel bitmap at scale 2 reports 400.
		return this.sourceBitmap.getHeight() * this.scale * this.scale;
	}

	@Override
	public final float scaledWidth() {
		return this.sourceBitmap.getWidth() * this.scale * this.scale;
	}

	@Override
	public final boolean onTouchDown(Bitmap canvas, float startX, float startY, float endX, float endY, Canvas... sharedYs) {
		// Returns false and draws nothing when there is no bitmap or the shape is finished.
		if (this.sourceBitmap == null || this.finished) {
			return false;
		}
		drawTransformed(startX, startY, endX, endY, sharedYs);
		return true;
	}

	@Override
	public final Bitmap drawOn(Bitmap src, Canvas dest) {
		return null;
	}
}
