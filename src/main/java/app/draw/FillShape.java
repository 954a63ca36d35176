/*
 * Shape tool whose touch, stroke and draw hooks do nothing; its real work is the static
 * fillBitmap, which recolours pixels that match given colours within a tolerance.
 */
package app.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.ixnelor.android.melnono.paint.DrawShapeYouqitong;
import com.ixnelor.android.melnono.paint.ViewPaint;

public final class FillShape extends BufferedShape
{

	@Override
	public final boolean onTouchDown(Bitmap mainBitmap, float x, float y, float offsetx, float offsety, Canvas... canvases)
	{
		return false;
	}

	@Override
	public final void drawStroke(Bitmap mainBitmap, Bitmap pixelsCopy, ViewPaint view, int action, float x, float y, Canvas... canvases)
	{
		
	}

	@Override
	public final String getLabel()
	{
		return "";
	}

	@Override
	public final Bitmap drawOn(Bitmap bitmap, Canvas mainCanvas)
	{
		return null;
	}
	
	/**
	 * Fully transparent pixels, and pixels already equal to fill, are skipped. Each remaining
	 * pixel is checked against the colours in order and stops at the first match. With range 0
	 * only that pixel is replaced; otherwise floodFill runs from it on the shared pixel array, so
	 * later pixels in the scan see earlier fills. The array is written back to the bitmap once, at
	 * the end.
	 */
	public static void fillBitmap(Bitmap bitmap, int tolerance, int range, int[] colors, int fill)
	{
	   int w=bitmap.getWidth();
	   int h=bitmap.getHeight();
	   int[] pixels=new int[w*h];
	   bitmap.getPixels(pixels,0,w,0,0,w,h);
	   // without given colors, the four corner colors are replaced
	   if (colors == null)
		   colors = new int[]{
				   bitmap.getPixel(0, 0),
				   bitmap.getPixel(0, bitmap.getHeight() - 1),
				   bitmap.getPixel(bitmap.getWidth() - 1, 0),
				   bitmap.getPixel(bitmap.getWidth() - 1, bitmap.getHeight() - 1)
			   };
	   for (int y=0;y < h;y++)
       {

           for (int x=0;x < w;x++)
           {
               int o= y * w + x;
               int p = pixels[o];
               // skip fully transparent pixels
               if ((p >> 24 & 0xff) == 0)
             	      continue;

               for (int c: colors)
                  if (p != fill && DrawShapeYouqitong.isColorClose(c, p, tolerance))
                  {
                  	if (range == 0)
                  	{
                  		pixels[o] = fill;
                  	}
                  	else
                  	{
                  		DrawShapeYouqitong.floodFill(false, true, null, pixels, w, h, x, y, tolerance, range, fill);
                  	}
                  	break;
                  }
           }
       }
       bitmap.setPixels(pixels,0,w,0,0,w,h);
    }
}
