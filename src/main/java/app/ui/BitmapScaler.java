/*
 * scaleBitmap stretches a whole source bitmap onto a new bitmap of the requested size and the
 * source's config. scaleToPixelCount uses it to shrink an image to a pixel budget while keeping
 * its aspect ratio.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class BitmapScaler {

	/**
	 * 缩放Bitmap
	 * 
	 * @param Width
	 *            目标宽度
	 * @param Height
	 *            目标高度
	 * @param bitmap
	 *            原始Bitmap
	 * @param isRecycle
	 *            原始Bitmap是否回收
	 * @return 返回缩放后的Bitmap
	 */
	public static Bitmap scaleBitmap(int Width, int Height,
			Bitmap bitmap, boolean isRecycle) {
		Canvas canvas = new Canvas();
		Bitmap ret_bitmap = Bitmap.createBitmap(Width, Height,
				bitmap.getConfig());
		canvas.setBitmap(ret_bitmap);
		canvas.drawBitmap(bitmap, new Rect(0, 0,
				bitmap.getWidth(), bitmap.getHeight()),
				new Rect(0, 0, Width, Height), null);
		if (isRecycle) {
			bitmap.recycle();
		}
		return ret_bitmap;
	}

	/**
	 * 设置目标Bitmap的最大像素数量，像素数量受控制
	 * 
	 * @param bitmap
	 *            目标Bitmap
	 * @param isRecycle
	 *            是否回收原始Bitmap
	 * @param MaxPixels
	 *            目标像素数
	 * @return 返回修改后像素数后的Bitmap
	 */
	public static Bitmap scaleToPixelCount(Bitmap bitmap,
			int MaxPixels, boolean isRecycle) {
		Bitmap mEditingBitmapScaled;
		int PixelCount = bitmap.getWidth() * bitmap.getHeight();
		if (PixelCount > MaxPixels) {
			// Dividing both sides by sqrt(count / max) brings the area to about max: 4000 × 3000
			// with max 3,000,000 gives factor 2 and 2000 × 1500. MaxPixels must be positive, or
			// the size becomes 0.
			double factor2 = Math.sqrt(PixelCount / (float) (MaxPixels));
			mEditingBitmapScaled = scaleBitmap(
					(int) (bitmap.getWidth() / factor2),
					(int) (bitmap.getHeight() / factor2),
					bitmap, false);
		} else {
			// This path returns a new ARGB_8888 bitmap, so recycling the input below leaves the
			// result intact; the scaled path keeps the source's config instead.
			mEditingBitmapScaled = bitmap.copy(Bitmap.Config.ARGB_8888,
					true);
		}
		if (isRecycle) {
			bitmap.recycle();
		}
		return mEditingBitmapScaled;
	}
}
