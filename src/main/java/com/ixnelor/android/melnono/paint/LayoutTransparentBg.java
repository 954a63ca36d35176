/*
 * A RelativeLayout that can paint a checkerboard of 20-pixel white and light-gray squares as its
 * own background, beneath its children. setGeziBg switches the pattern and forces a redraw. onDraw
 * paints the pattern with one shared Paint built by createPaint.
 */
package com.ixnelor.android.melnono.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

/**
 *
 * 表示透明 图片壁纸 背景
 *
 */
public class LayoutTransparentBg extends RelativeLayout {
	/**
	 * When true, onDraw paints the checkerboard. Set it through setGeziBg so that the view is
	 * redrawn.
	 */
	public boolean geziBg=false;
	
	
	
	public Paint paint = createPaint();
	/**
	 * Builds an anti-aliased, dithered fill-and-stroke paint; onDraw only changes its color.
	 */
	public static Paint createPaint() {
	    // 画笔设置
	    Paint paint = new Paint();
	    paint.setAntiAlias(true);
	    paint.setDither(true);
	    paint.setStyle(Paint.Style.FILL_AND_STROKE);
	    paint.setStrokeJoin(Paint.Join.MITER);
	    paint.setStrokeCap(Paint.Cap.BUTT);
    
	   paint. setStrokeWidth(1);
	    return paint;
    }
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (geziBg) {
            Paint paint = LayoutTransparentBg.this.paint;
            int w = canvas.getWidth();
            int h = canvas.getHeight();
            paint.setColor(Color.WHITE);
            int cellSize = 20;
            int columnColor = Color.WHITE;
            // Each column starts on the color opposite to the previous column's start, and colors
            // alternate down the column, so neighbouring squares always differ. The first column
            // starts light gray. Squares at the right and bottom edges may run past the canvas and
            // are clipped.
            for (int x = 0; x < w; x += cellSize) {
                columnColor = columnColor == Color.WHITE ? Color.LTGRAY : Color.WHITE;
                int cellColor = columnColor;
                paint.setColor(cellColor);
                int y = 0;
                while (y < h) {
                    canvas.drawRect(x, y, x + cellSize, y + cellSize, paint);

                    cellColor = cellColor == Color.WHITE ? Color.LTGRAY : Color.WHITE;
                    paint.setColor(cellColor);

                    y += cellSize;
                }
            }
        }
    }
    public void setGeziBg(boolean geziBg) {
	    this.geziBg=geziBg;
	    // A layout without a background skips onDraw, and a drawn one keeps its old picture.
	    setWillNotDraw(false);
	    invalidate();
    }
	public LayoutTransparentBg(Context context) {
		super(context);
	}

	public LayoutTransparentBg(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public LayoutTransparentBg(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
