/*
 * Inverts the red, green and blue channels of a bitmap in place and keeps alpha, through the
 * static invert method. The shape overrides in this class draw nothing and return empty strings,
 * null or false.
 */
package app.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixnelor.android.melnono.paint.ViewPaint;

/**
 * 颜色取反
 *
 */
public final class InvertFilter extends BufferedShape {
    /**
     * Reads all pixels into one int array of width times height ARGB values, so memory use grows
     * with the bitmap size. setPixels requires a mutable bitmap.
     */
    public static void invert(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 获取像素数组
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // 处理像素
        for (int y = 0; y < height; y++) {
            // index walks the array row by row and starts each row at y times width.
            int index = y * width;
            for (int x = 0; x < width; x++) {
                int color = pixels[index];
                int alpha = (color >> 24) & 0xFF;
                int red = (color >> 16) & 0xFF;
                int green = (color >> 8) & 0xFF;
                int blue = color & 0xFF;

                // Each channel becomes 255 minus its value, so opaque 0xFF336699 becomes
                // 0xFFCC9966; alpha is copied unchanged.
                red = 255 - red;
                green = 255 - green;
                blue = 255 - blue;

                pixels[index] = (alpha << 24) | (red << 16) | (green << 8) | blue;
                index++;
            }
        }

        // 将像素数组写回Bitmap
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    @Override
    public final void configurePaint(Paint paint, DrawProgressListener opt) {
    }

    @Override
    public final String getName() {
        return "";
    }

    @Override
    public final String getLabel() {
        return "";
    }

    @Override
    public final Bitmap drawOn(Bitmap baseBitmap, Canvas mCanvas) {
        return null;
    }

    @Override
    public final void drawStroke(Bitmap mainBitmap, Bitmap shapeBitmap, ViewPaint paintView, int type, float currentX, float currentY, Canvas... mCanvas) {

    }

    @Override
    public final boolean onTouchDown(Bitmap bitmap, float vx, float vy, float x, float y, Canvas... canvas) {
        return false;
    }
}
