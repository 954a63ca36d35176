/*
 * Turns the vertical seek bar into a horizontal one by overriding the axis hooks that MyVSeekBar's
 * layout, progress and drag code call. Positions use translationX, leftMargin, raw X and width.
 * The thumb image is three bar sizes wide and one high. barSize is read from this view's layout
 * height, and the background strip fills the width at the bar's height.
 */
package com.ixnelor.android.melnono.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixnelor.android.melnono.R;

public class MyHSeekBar extends MyVSeekBar {
    public MyHSeekBar(Context context) {
        super(context);
    }

    @SuppressWarnings({"MagicConstant", "UnusedParameters"})
    public MyHSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings({"MagicConstant", "UnusedParameters"})
    public MyHSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getImageR() {
        return R.drawable.barbuttonh;
    }

    @Override
    public int getImageHeight() {
        return barSize;
    }

    @Override
    public int getImageWidth() {
        // This three-bar width is what onSizeChanged subtracts from the view width: a
        // 1000-pixel-wide bar with barSize 40 leaves an 880-pixel track.
        return barSize * 3;
    }

    @Override
    public int getParamsHeight() {
        return getImageHeight();
    }

    @Override
    public int getParamsWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public final void syncBarSize() {
        barSize = getLayoutParams().height;
    }

    @Override
    public final float getViewPosition(View child) {
        return child.getTranslationX();
    }

    @Override
    public final int getMarginOffset(RelativeLayout.LayoutParams layoutParams) {
        return layoutParams.leftMargin;
    }

    @Override
    public int getMaxLength() {
        return getWidth();
    }

    @Override
    public final void setViewPosition(View view, float position) {
        view.setTranslationX(position);
    }

    @Override
    public final float getTouchPosition(MotionEvent moveEvent) {
        return moveEvent.getRawX();
    }

    @Override
    public final void setMarginOffset(RelativeLayout.LayoutParams layoutParams, int offset) {
        layoutParams.leftMargin = offset;
    }
}
