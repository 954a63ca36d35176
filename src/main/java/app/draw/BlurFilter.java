/*
 * Converts the bitmap in place to gray levels, blurs an inverted copy with a separable Gaussian
 * kernel (first along each row, then down each column) and color-dodges that blur over the gray
 * levels. It allocates five int arrays of width × height pixels.
 */
package app.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.ixnelor.android.melnono.paint.ViewPaint;

public final class BlurFilter extends BufferedShape {

	/**
	 * 灰度反相后做高斯模糊，再与灰度图做颜色减淡混合，保留原图的透明度
	 */
	public static void blur(Bitmap bitmap, int radius, float sigma) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		final int size = width * height;
		int pix[] = new int[size];
		bitmap.getPixels(pix, 0, width, 0, 0, width, height);
		int a = 10;
		float f = (float) (1D / (Math.sqrt(2D * 3.1415926535897931D) * sigma));
		float f1 = -1F / (2.0F * sigma * sigma);
		// Weight for offset j = k − radius; dividing by the sum f2 below makes the weights add to
		// 1, which cancels f. With radius 1 and sigma 1 the weights come out near 0.274, 0.452,
		// 0.274.
		float af[] = new float[radius * 2 + 1];
		float f2 = 0.0F;
		for (int j = -radius, k = 0; j <= radius; k++, j++) {
			float g;
			af[k] = g = (float) (f * Math.exp(j * (f1 * j)));
			f2 += g;
		}
		for (int l = 0; l < af.length; l++)
			af[l] = af[l] / f2;
		int i1[] = new int[size];
		int j1[] = new int[size];
		int k1[] = new int[size];
		int l1[] = new int[size];
		int I;
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				I = i * width + j;
				int g = pix[I];
				int a0 = (g & 0x00FF0000) >> 16;
				int r0 = (g & 0x0000FF00) >> 8;
				int g0 = (g & 0x000000FF);
				// Weights 3, 6 and 1 apply to bits 16–23, 8–15 and 0–7, and the integer division
				// by 10 keeps gray in 0–255: white gives 2550 / 10 = 255.
				int lum = a0 * 3 + r0 * 6 + g0 * 1;
				lum /= a;
				j1[I] = lum;
				g = 255 - lum;
				i1[I] = g;
			}
			// f6 sums only the taps inside the row, so edge pixels are renormalized rather than
			// counting outside pixels as black.
			for (int i2 = 0; i2 < width; i2++) {
				int j2 = i * width + i2;
				float f3 = 0.0F;
				float f4 = 0.0F;
				float f5 = 0.0F;
				float f6 = 0.0F;
				int k2 = -radius;
				while (k2 <= radius) {
					if (i2 + k2 >= 0 && i2 + k2 < width) {
						int l2 = i1[i2 + k2 + i * width];
						float f7 = af[k2 + radius];
						f3 += f7 * ((l2 & 0x00FF0000) >> 16);
						f4 += f7 * ((l2 & 0x0000FF00) >> 8);
						f5 += f7 * (l2 & 0x000000FF);
						f6 += f7;
					}
					k2++;
				}
				l1[j2] = ((int) (f3 / f6) << 16) | ((int) (f4 / f6) << 8)
						| (int) (f5 / f6);
			}
		}
		// Runs only after every row is blurred, because each output reads l1 from the rows above
		// and below.
		for (int k1i = 0; k1i < width; k1i++) {
			for (int i3 = 0; i3 < height; i3++) {
				float f3 = 0.0F;
				float f4 = 0.0F;
				float f5 = 0.0F;
				float f6 = 0.0F;
				int j3 = -radius;
				while (j3 <= radius) {
					if (i3 + j3 >= 0 && i3 + j3 < height) {
						int k3 = l1[k1i + (i3 + j3) * width];
						float f8 = af[j3 + radius];
						f3 += ((k3 & 0x00FF0000) >> 16) * f8;
						f4 += ((k3 & 0x0000FF00) >> 8) * f8;
						f5 += f8 * (k3 & 0x000000FF);
						f6 += f8;
					}
					j3++;
				}
				I = i3 * width + k1i;
				int a1 = (((int) (f3 / f6) << 16) | ((int) (f4 / f6) << 8) | (int) (f5 / f6));
				i1[I] = a1;
				// Color dodge, gray + gray·a1 / (256 − a1); a1 is at most 255, so the divisor is
				// at least 1. Gray 100 with a1 155 gives 15500 / 101 = 153, plus 100 = 253.
				int rb = ((((a1 * j1[I]) / (-a1 + 256)) + j1[I])) * 1;
				// Scaling by (rb/255)² turns 253 into 249; the clamp comes after because the dodge
				// can exceed 255, as gray 200 with a1 200 gives 914.
				rb = (int) (rb * (rb * rb * 1F / 255F / 255F));
				rb = Math.min(rb, 255);
				rb = (pix[I] & ~0xFFFFFF) | (rb << 16) | (rb << 8) | rb;
				k1[I] = rb;
			}

		}

		bitmap.setPixels(k1, 0, width, 0, 0, width, height);
	}

	@Override
	public final Bitmap drawOn(Bitmap bitmap, Canvas canvas) {
		return null;
	}

	@Override
	public final boolean onTouchDown(Bitmap bitmap, float x, float y,
			float xPre, float yPre, Canvas... canvases) {
		return true;
	}

	@Override
	public final void drawStroke(Bitmap bitmap,
			Bitmap bitmapStrokeMaskTransparent, ViewPaint viewPaint,
			int mask_Width, float mask_xf, float mask_yf, Canvas... bitmap_caca) {

	}

	@Override
	public final String getLabel() {
		return "";
	}
}
