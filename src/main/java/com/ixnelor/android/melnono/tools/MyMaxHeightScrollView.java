/*
 * Scroll view whose measured height is capped at two fifths of the display height.
 */
package com.ixnelor.android.melnono.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyMaxHeightScrollView extends ScrollView {

    public MyMaxHeightScrollView(Context context) {
        super(context);
    }

    @SuppressWarnings({"UnusedParameters", "MagicConstant"})
    public MyMaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings({"UnusedParameters", "MagicConstant"})
    public MyMaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度最多为屏幕高度的2/5
        int sh = getContext().getResources().getDisplayMetrics().heightPixels;
        // The parent's height spec is replaced, not combined: on a 2000-pixel display the limit is
        // AT_MOST 800.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                sh * 2 / 5, MeasureSpec.AT_MOST));
    }
}
