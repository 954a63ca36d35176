/*
 * Provides an abstract base for shape tools that save pixel buffers to raw files and load them
 * back when the touch ends. applyBitmaps writes the bitmaps to new files in a temp "redraw"
 * folder, begin deletes any earlier files and clears both paths, and onTouchUp reads the files
 * back into the given bitmaps. drawStroke records the start, end and anchor points from touch
 * actions and rebuilds the shader on both the base paint and a copy whose stroke width is scaled.
 * attach copies another instance's geometry, paint, shader settings and buffer paths into this
 * one.
 */
package app.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import app.melnono.editor.MelnonoApplication;
import app.ui.FileUtils;
import com.ixnelor.android.melnono.paint.ShaderType;
import com.ixnelor.android.melnono.paint.ViewPaint;
import com.ixnelor.android.melnono.tools.file.SAFFile;

import java.io.File;
import java.util.Arrays;
import java.util.UUID;

public abstract class BufferedShape implements PaintTool
{
	public String firstBufferPath;	
	public String secondBufferPath;
	
	@Override
	public boolean isEnabled()
	{
		// True once a first buffer path has been saved, and stays true until begin clears it.
		return firstBufferPath != null;
	}
	
	@Override
	public void reset()
	{
		
	}
	
	@Override
	public void applyBitmaps(Bitmap bitmap, Bitmap second)
	{
		saveBuffers(bitmap, second);
	}
	
	@Override
	public void configurePaint(Paint p, DrawProgressListener p2)
	{
		shapePaint = p;
		progressListener = p2;
	}

	@Override
	public String getLabel()
	{
		// Gives the dragged extent as width x height, truncated; for example, start (10,20) and
		// end (110.7,70) gives "100x50".
		return (int) Math.abs(endX - startX) + "x" + (int) Math.abs(endY - startY);
	}

	public DrawProgressListener progressListener;

	@Override
	public void recycle()
	{

	}
	
	/**
	 * Multiplier for the stroke width of scaledPaint; setSize sets it.
	 */
	public float scale = 1f;

	@Override
	public final void setSize(float size)
	{
		this.scale = size;
	}
	
	@Override
	public boolean isActive()
	{
		return false;
	}
	
	public ShaderType shaderType = ShaderType.zuoyou;
	public boolean smooth = false;
	/**
	 * The default gradient is one opaque white colour.
	 */
	public int shaderColors[] = new int[]{0xFFFFFFFF};
	
	@Override
	public final void setShader(boolean smooth, ShaderType shaderType, int[] colors)
	{
		this.smooth = smooth;
		this.shaderType = shaderType;
		this.shaderColors = colors;
	}

	public Paint shapePaint;

	@Override
	public final Paint getPaint()
	{
		return shapePaint;
	}

	public Paint scaledPaint;

	public float startX;
	public float endY;
	public float endX;
	public float startY;
	public float anchorX;
	public float anchorY;
	
	/**
	 * These hold the x of the down and move events; they stay null until those events arrive.
	 */
	public Float pendingStart;
	public Float previewTarget;

	/**
	 * @return copied bitmap, scaled down when it has more than 360000 pixels
	 */
	public static Bitmap downscale(Bitmap bitmap)
	{
		int width = bitmap.getWidth();
		double pixels = bitmap.getHeight() * width;
		double maxPixels = 360000;
		// Above the limit, both sides are divided by the square root of the pixel ratio; for
		// example, 1200x1200 (1,440,000 px) gives a ratio of 2 and a 600x600 result of exactly
		// 360,000 px. At or below the limit a mutable copy is returned, so the input bitmap is
		// never the result.
		if (pixels > maxPixels)
		{
			double ratio = Math.sqrt(pixels / maxPixels);
			Bitmap dst = Bitmap.createBitmap((int) (bitmap.getWidth() / ratio), (int) (bitmap.getHeight() / ratio), bitmap.getConfig());
			Canvas c = new Canvas();
			c.setBitmap(dst);
			c.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
						 new Rect(0, 0, dst.getWidth(), dst.getHeight()), new Paint(Paint.ANTI_ALIAS_FLAG));
			return dst;
		}
		return bitmap.copy(bitmap.getConfig(), true);
	}

	@Override
	public void attach(PaintTool b)
	{
		// b must be a BufferedShape. The paint and colour array are copied, but the buffer path
		// strings are shared, so both instances point at the same files.
		BufferedShape his = (BufferedShape) b;
		this.scale = his.scale;
		if (his.shapePaint != null)
			this.shapePaint = new Paint(his.shapePaint);
		this.startX = his.startX;
		this.endX = his.endX;
		this.startY = his.startY;
		this.endY = his.endY;
		this.anchorX = his.anchorX;
		this.anchorY = his.anchorY;
		this.smooth = his.smooth;
		this.shaderType = his.shaderType;
		if (his.shaderColors != null)
			this.shaderColors = Arrays.copyOf(his.shaderColors, his.shaderColors.length);
		this.firstBufferPath = his.firstBufferPath;
		this.secondBufferPath = his.secondBufferPath;
	}

	@Override
	public String getName()
	{
		// Gives the end point as "x,y", truncated to whole numbers.
		return (int) endX + "," + (int) endY;
	}
	
	public final void saveBuffers(Bitmap bitmap, Bitmap second)
	{
		// Creates the temp folder and its "redraw" subfolder if needed; the result of mkdir is not
		// checked.
		File file = new File(MelnonoApplication.getTempDir());
		file.mkdir();
		String cachePath = MelnonoApplication.getTempDir() + "redraw/";
		File cacheDir = new File(cachePath);
		cacheDir.mkdir();
		// Each call makes new random names, so earlier files are not overwritten. The second path
		// is assigned even when second is null, but no file is written for it then.
		firstBufferPath = cachePath + UUID.randomUUID().toString() + ".buffer";
		secondBufferPath = cachePath + UUID.randomUUID().toString() + ".buffer";
		FileUtils.saveBitmapRaw(bitmap, firstBufferPath);
		if (second != null)
		{
			FileUtils.saveBitmapRaw(second, secondBufferPath);
		}
	}

	@Override
	public final void begin()
	{
		// Deletes the earlier buffer files and nulls both paths, which makes isEnabled false until
		// the next save.
		if (firstBufferPath != null)
		{
			new SAFFile(firstBufferPath).delete();
			firstBufferPath = null;
		}
		if (secondBufferPath != null)
		{
			new SAFFile(secondBufferPath).delete();
			secondBufferPath = null;
		}
	}

	@Override
	public void drawStroke(Bitmap mainBitmap, Bitmap pixelsCopy, ViewPaint view, int action, float x, float y, Canvas... canvases)
	{
		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				// Down must come first, because updateStrokePaint creates scaledPaint and
				// updateShader, called on move and up, uses it.
				updateStrokePaint();
				startX = x;
				pendingStart = x;
				startY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				endX = x;
				previewTarget = x;
				endY = y;
				updateShader(x, y);
				break;
			case MotionEvent.ACTION_UP:
				// Up also fixes the anchor at the final point, and the shader is rebuilt for that
				// point.
				anchorX = x;
				endX = x;
				anchorY = y;
				endY = y;
				updateShader(x, y);
				break;
		}
	}

	public void updateShader(float endPointX, float endPointY )
	{
		ShaderType.updateShader(shapePaint, smooth, shaderType, shaderColors, startX, startY, endPointX, endPointY);
		ShaderType.updateShader(scaledPaint, smooth, shaderType, shaderColors, startX, startY, endPointX, endPointY);
	}

	@Override
	public void onTouchUp(Bitmap mainBitmap, Bitmap pixelsCopy, Canvas c1, Canvas c2)
	{
		// Loads the saved pixels back into mainBitmap, and into pixelsCopy only when one is given.
		FileUtils.loadBitmapRaw(mainBitmap, firstBufferPath);
		if (pixelsCopy != null)
			FileUtils.loadBitmapRaw(pixelsCopy, secondBufferPath);
	}

	public void updateStrokePaint()
	{
		// Copies shapePaint and multiplies its stroke width by scale; for example, width 4 at
		// scale 2.5 becomes 10.
		scaledPaint = new Paint(shapePaint);
		scaledPaint.setStrokeWidth(scaledPaint.getStrokeWidth() * scale);
	}

	public boolean isTransparent()
	{
		// True when the shape paint has alpha 0.
		return shapePaint.getAlpha() == 0;
	}


}
