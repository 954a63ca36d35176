/*
 * Vertical seek bar whose thumb is an ImageView inside this RelativeLayout. The thumb's margin
 * holds the position set from code, and its translation holds the offset added by dragging.
 * setOnSeekBarChangeListener must be called first because it creates the background strip and the
 * thumb that setProgress and setMaxValue use. All axis-dependent work goes through overridable
 * hooks, so MyHSeekBar reuses the layout, clamping and progress math by switching those hooks to
 * the X axis.
 */
package com.ixnelor.android.melnono.tools;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnelor.android.melnono.R;

/**
 * 竖向的拖动条
 */
public class MyVSeekBar extends RelativeLayout {

    public interface ProgressListener {
        void onProgress(int value);
    }

    public MyVSeekBar(Context context) {
        super(context);
    }

    @SuppressWarnings({"MagicConstant", "UnusedParameters"})
    public MyVSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings({"MagicConstant", "UnusedParameters"})
    public MyVSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getProgress() {
        return progress;
    }

    public int barSize = 100;  // 图片的短边
    public int maxValue = 100; // 最大值
    public int progress = 0;     // 当前的progress
    public int trackLength = 100; // 轨道长度
    public int offset = 0;     // 拖动条位置

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With height 500 and barSize 100 the track is 200 pixels; the progress math divides by
        // this, so the view must be longer than three bar sizes.
        trackLength = getMaxLength() - barSize * 3;
        invalidate();
    }

    public int getImageR(){
        return R.drawable.barbuttonv;
    }

    public int getImageHeight(){
        return barSize * 3;
    }

    public int getImageWidth(){
        return barSize;
    }

    public int getParamsHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public int getParamsWidth(){
        return getImageWidth();
    }

    public void syncBarSize() {
        // Read from the layout params, so the layout width must be a pixel size; MATCH_PARENT or
        // WRAP_CONTENT would give a negative constant here.
        barSize = getLayoutParams().width;
    }

    public float getViewPosition(View child) {
        return child.getTranslationY();
    }

    public int getMarginOffset(RelativeLayout.LayoutParams layoutParams) {
        return layoutParams.topMargin;
    }

    public int getMaxLength() {
        return getHeight();
    }

    public void setViewPosition(View view, float position) {
        view.setTranslationY(position);
    }

    public float getTouchPosition(MotionEvent moveEvent) {
        return moveEvent.getRawY();
    }

    public void setMarginOffset(RelativeLayout.LayoutParams layoutParams, int offset) {
        layoutParams.topMargin = offset;
    }

    public ProgressListener progressListener;
    public ImageView thumb;

    public void setOnSeekBarChangeListener(ProgressListener progressListener) {
        // The strip and thumb are built only on the first call; later calls just replace the
        // listener.
        if (thumb == null) {
            syncBarSize();
            // 添加bar背景
            View barBg = new View(getContext());
            barBg.setBackgroundColor(Color.GRAY);
            barBg.setAlpha(0.3f);
            LayoutParams layoutParams = new LayoutParams(
                    getParamsWidth(), getParamsHeight());
            addView(barBg, layoutParams);
            // 添加bar图像
            thumb = new ImageView(getContext());
            thumb.setBackgroundResource(getImageR());
            thumb.setAlpha(0.9f);
            layoutParams = new LayoutParams(getImageWidth(), getImageHeight());

            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            addView(thumb, layoutParams);
            // thumb 添加触摸事件
            thumb.setOnTouchListener(new ThumbTouchListener(thumb));
        }
        this.progressListener = progressListener;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        progress = 0;
        setProgress(0);
    }

    public void setProgress(int value) {
        // 所有像素
        int totalPix = trackLength;
        // 刻度像素
        offset = value * totalPix / maxValue;
        // 修复越界
        if (offset < 0)
            offset = 0;
        if (offset > totalPix)
            offset = totalPix;
        // Pixel conversion rounds down both ways: with trackLength 200 and maxValue 300,
        // setProgress(100) gives offset 66 and then progress 99, and values past maxValue clamp to
        // the track end.
        progress = offset * maxValue / totalPix;
        // Any drag translation is cleared so the margin alone holds the thumb position after this
        // call.
        setViewPosition(thumb, 0);
        LayoutParams layoutParams = (LayoutParams) thumb.getLayoutParams();
        setMarginOffset(layoutParams, offset);
        thumb.setLayoutParams(layoutParams);
    }

    public final class ThumbTouchListener implements OnTouchListener {

        public View thumb;
        public float lastTouch = 0f;

        public ThumbTouchListener(ImageView thumb) {
            this.thumb = thumb;
        }

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    lastTouch = getTouchPosition(event);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Raw screen coordinates keep the delta stable while the thumb, which receives
                    // these events, is itself moving.
                    float touchMove = getTouchPosition(event) - lastTouch;
                    float orgMargin = getMarginOffset((LayoutParams) thumb.getLayoutParams());
                    float newMargin = orgMargin + getViewPosition(thumb) + touchMove;
                    float newTranslation = getViewPosition(thumb) + touchMove;
                    lastTouch = getTouchPosition(event);
                    // 超出右侧或底部范围
                    if (newMargin > trackLength) {
                        // Clamping shifts lastTouch by the overshoot so the finger must come back
                        // before the thumb moves. With trackLength 200, margin 0, translation 190
                        // and a 30-pixel move, newMargin is 220, so the thumb stops at 200 and
                        // lastTouch drops by 20.
                        lastTouch -= (newMargin - trackLength);
                        newMargin = trackLength;
                        newTranslation = (trackLength - orgMargin);
                    }
                    // 超出左侧或顶部范围
                    else if (newMargin < 0) {
                        lastTouch += (0 - newMargin);
                        newMargin = 0;
                        newTranslation = (0 - orgMargin);
                    }
                    setViewPosition(thumb, newTranslation);
                    // 求解progress
                    offset = (int) newMargin;
                    // Recomputed and reported on every move, even when unchanged; offset 100 of
                    // 200 with maxValue 100 gives 50.
                    progress = offset * maxValue / trackLength;
                    invalidate();
                    // 通知回调方法
                    if (progressListener != null)
                        progressListener.onProgress(progress);
                    break;
                }
            }
            // Consuming every event, ACTION_UP included, keeps the whole gesture on the thumb and
            // stops click handling on it.
            return true;
        }
    }
}
