/*
 * Vertical scroll view that returns false from onInterceptTouchEvent for every event until an
 * ACTION_DOWN arrives. After that, all events go through ScrollView's normal interception.
 */
package com.ixnelor.android.melnono.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** 在第一次按下之前不拦截触摸事件 */
public class MyCtlVScrollView extends ScrollView {

    public MyCtlVScrollView(Context context) {
        super(context);
    }

    @SuppressWarnings({"unused", "MagicConstant"})
    public MyCtlVScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings({"unused", "MagicConstant"})
    public MyCtlVScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Public and initially true; this class clears it on the first press and never restores it.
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
                // Before the first press, moves and all other actions go straight to children.
                if (blockIntercept)
                    return false;
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
