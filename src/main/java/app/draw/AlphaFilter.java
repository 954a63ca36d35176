/*
 * Holds a static pixel pass that rewrites each pixel's alpha in a bitmap while keeping its color
 * bits. The shape methods are implemented as no-ops that draw nothing and return null, false or
 * empty strings. applyAlpha reads every pixel into one array, changes the array in place and
 * writes it back in a single call.
 */
package app.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixnelor.android.melnono.paint.ViewPaint;

public final class AlphaFilter extends BufferedShape {
	// scales each pixel's alpha by alphaChange / 255; above 255 the excess is added instead
	public static void applyAlpha(Bitmap bmp, int alphaChange) {
		int[] pix = new int[bmp.getWidth() * bmp.getHeight()];
		bmp.getPixels(pix, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
		// For example, alphaChange 128 turns alpha 200 into (int)(200×0.502) = 100, while
		// alphaChange 300 adds 45 to give 245. Results are then clamped to 0..255.
		float scale = ((float) alphaChange) / 255.0f;
		for (int k = 0; k < pix.length; k++) {
			int nowAlpha = (pix[k] >> 24) & 255;
			int newAlpha = (int) (((float) nowAlpha) * scale);
			if (alphaChange > 255) {
				newAlpha = nowAlpha + (alphaChange - 255);
			}
			if (newAlpha < 0) {
				newAlpha = 0;
			}
			if (newAlpha > 255) {
				newAlpha = 255;
			}
			// The mask 16777215 keeps the low 24 bits, the red, green and blue, unchanged.
			pix[k] = (newAlpha << 24) | (pix[k] & 16777215);
		}
		bmp.setPixels(pix, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
	}

	@Override
	public final void configurePaint(Paint paint, DrawProgressListener progress) {
	}

	@Override
	public final void drawStroke(Bitmap src, Bitmap cache, ViewPaint patterns, int strokeStep, float progress, float prevProgress, Canvas... copySpaceBmps) {
	}

	@Override
	public final Bitmap drawOn(Bitmap src, Canvas dest) {
		return null;
	}

	@Override
	public final String getLabel() {
		return "";
	}

	@Override
	public final String getName() {
		return "";
	}

	@Override
	public final boolean onTouchDown(Bitmap canvas, float startX, float startY, float endX, float endY, Canvas... sharedYs) {
		return false;
	}
}
