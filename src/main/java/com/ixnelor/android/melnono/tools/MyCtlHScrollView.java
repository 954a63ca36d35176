/*
 * Horizontal scroll view that returns false from onInterceptTouchEvent until it has seen an
 * ACTION_DOWN. After that press it hands every event to HorizontalScrollView's normal
 * interception, so before it child views get the events without the scroll view taking the
 * gesture.
 */
package com.ixnelor.android.melnono.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/** 在第一次按下之前不拦截触摸事件 */
public class MyCtlHScrollView extends HorizontalScrollView {

    public MyCtlHScrollView(Context context) {
        super(context);
    }

    @SuppressWarnings({"UnusedParameters", "MagicConstant"})
    public MyCtlHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings({"UnusedParameters", "MagicConstant"})
    public MyCtlHScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts true; this class clears it on the first ACTION_DOWN and never sets it back, so the
     * blocking lasts only until that press.
     */
    public boolean blockIntercept = true;

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // 新的手指按下，立即放开拦截
                blockIntercept = false;
                break;
            }
            case MotionEvent.ACTION_MOVE:
            default: {
                if (blockIntercept)
                    return false;
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
