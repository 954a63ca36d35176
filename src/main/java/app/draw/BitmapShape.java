/*
 * A shape tool that holds a pair of bitmaps and, on touch-up, writes their pixels into the two
 * bitmaps it is handed; attach copies the pair from another instance. Its drawing, stroke, paint
 * and touch-down hooks do nothing, and touch-down reports false.
 */
package app.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixnelor.android.melnono.paint.ViewPaint;

public final class BitmapShape extends BufferedShape {

    public Bitmap srcBitmap;
    public Bitmap dstBitmap;

    public BitmapShape() {
    }

    @Override
    public final void attach(PaintTool copyFrom) {
        super.attach(copyFrom);
        // Throws ClassCastException unless copyFrom is a BitmapShape; the bitmap references are
        // shared, not copied.
        final BitmapShape other = (BitmapShape) copyFrom;
        srcBitmap = other.srcBitmap;
        dstBitmap = other.dstBitmap;
    }

    @Override
    public final Bitmap drawOn(Bitmap bitmap, Canvas canvas) {
        return null;
    }

    @Override
    public final void onTouchUp(Bitmap bitmap, Bitmap bitmap1, Canvas canvas, Canvas canvas1) {
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();
        // One buffer sized from srcBitmap serves both copies, so bitmap, dstBitmap and bitmap1
        // must each be at least srcBitmap's width by height or the getPixels and setPixels calls
        // throw.
        int pixels[] = new int[width * height];
        srcBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        dstBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap1.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    public BitmapShape(Bitmap bitmap, Bitmap bitmap1)
    {
        srcBitmap = bitmap;
        dstBitmap = bitmap1;
    }
    
    @Override
    public final void applyBitmaps(Bitmap srcBitmap, Bitmap dstBitmap) 
    {
    }
    @Override    
    public final boolean onTouchDown(Bitmap draw, float curx, float cury, float touchx, float touchy, Canvas... cvs) 
    {
        return false;
    }
    @Override
	public final boolean isEnabled() 
    {
		return true;
	}
    @Override
    public final void drawStroke(Bitmap gestureBitmap, Bitmap surface, ViewPaint paint, int width, float curx, float cury, Canvas... cvs) 
    {
    	
    }
    @Override
	public final void configurePaint(Paint paint, DrawProgressListener listener) 
	{
		
	}
}
