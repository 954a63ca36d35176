/*
 * The contract every drawing tool fulfils, covering setup, paint configuration, stroke drawing,
 * touch-down and touch-up handling, shaders, buffer saving and cleanup. As in any interface, all
 * methods are implicitly public, recycle included.
 */
package app.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixnelor.android.melnono.paint.ShaderType;
import com.ixnelor.android.melnono.paint.ViewPaint;

public interface PaintTool{
    public abstract String getLabel();
    public abstract void begin();
    public abstract void setSize(float size);

	public abstract void attach(PaintTool tool);
    public abstract Bitmap drawOn(Bitmap bmp, Canvas canvas);
    public abstract void drawStroke(Bitmap mainBitmap, Bitmap shapeBitmap, ViewPaint viewPaint, int mode, float x, float y, Canvas... canvas);

	public abstract void onTouchUp(Bitmap mainBitmap, Bitmap shapeBitmap, Canvas mainCanvas, Canvas shapeCanvas);
	/**
	 * MagicSelectTool returns true here when it has no segments, and false once it has started
	 * inpainting.
	 */
	public abstract boolean onTouchDown(Bitmap bitmap, float vx, float vy, float x, float y, Canvas... canvas);

	public abstract void setShader(boolean isClear, ShaderType shaderType, int[] colors);
	public abstract String getName();
    abstract void recycle();
	public abstract void configurePaint(Paint paint, DrawProgressListener listener);
    public abstract void reset();
	public abstract boolean isEnabled();
    public abstract Paint getPaint();
    public abstract void applyBitmaps(Bitmap mainBitmap, Bitmap shapeBitmap);
	boolean isActive();
}
