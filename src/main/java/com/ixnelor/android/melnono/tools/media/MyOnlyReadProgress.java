/*
 * A read-only progress bar that draws two lines along the view's top edge: white across the full
 * width, then red up to progress divided by maxValue. setProgress redraws at once, while
 * setMaxValue takes effect on the next draw.
 */
package com.ixnelor.android.melnono.tools.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class MyOnlyReadProgress extends View {

	public Paint paint;
	public int maxValue;
	public int progress;

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The Paint is created once on the first draw and reused. Its color is switched per line.
		if (paint == null) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStrokeWidth(10);
		}
		paint.setColor(Color.WHITE);
		canvas.drawLine(0, 0, this.getWidth(), 0, paint);
		paint.setColor(Color.RED);
		if (maxValue != 0) {
			// Multiplies before dividing in integers. For example, width 1000, maxValue 200 and
			// progress 50 gives 50*1000/200 = 250 px.
			canvas.drawLine(0, 0, progress * this.getWidth() / maxValue, 0, paint);
		} else {
			canvas.drawLine(0, 0, progress * this.getWidth(), 0, paint);
		}
	}

	/**
	 * No invalidate here, so a new maximum shows on the next redraw, such as the one after
	 * setProgress.
	 */
	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public MyOnlyReadProgress(Context context) {
		super(context);
	}

	public MyOnlyReadProgress(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public MyOnlyReadProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
