/*
 * Builds the zoom-level popup from a layout with five entries, ids baifen1600 through baifen100.
 * Each entry gets its own click listener and a touch-alpha listener, and the entry that matches
 * the current scale is painted red. The class is abstract, and the listeners cast it to
 * MainZoomPopup to read the current zoom and reach the activity.
 */
package app.draw;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ui.ScreenUtil;
import app.ui.TouchAlphaListener;
import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.R;

/**
 * 画图缩放比例弹框界面
 *
 */
public abstract class ZoomPopupWindow extends PopupWindow {

    public ZoomPopupWindow(ActivityMain activity, int scale) {
        View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.menu_suofang_source, null);
        int windowHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        int windowWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        this.setContentView(view);
        // Fixed width of 120 dp converted to pixels for the device density; the height wraps the
        // entries.
        this.setWidth(ScreenUtil.dpToPx(activity, 120));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets a tap outside close the popup. The
        // transparent background lets the layout's own drawing show.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw2 = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw2);
        this.setAnimationStyle(R.style.AnimationPreview);
        View tv1 = view.findViewById(R.id.baifen1600);
        // Each listener gets this popup so it can dismiss it before changing the zoom.
        tv1.setOnClickListener(new ZoomPercent1600Listener(this));
        tv1.setOnTouchListener(new TouchAlphaListener(tv1));

        View tv2 = view.findViewById(R.id.baifen800);
        tv2.setOnClickListener(new ZoomPercent800Listener(this));
        tv2.setOnTouchListener(new TouchAlphaListener(tv2));
        View tv3 = view.findViewById(R.id.baifen400);
        tv3.setOnClickListener(new ZoomPercent400Listener(this));
        tv3.setOnTouchListener(new TouchAlphaListener(tv3));
        View tv4 = view.findViewById(R.id.baifen200);
        tv4.setOnClickListener(new ZoomPercent200Listener(this));
        tv4.setOnTouchListener(new TouchAlphaListener(tv4));
        View tv5 = view.findViewById(R.id.baifen100);
        tv5.setOnClickListener(new ZoomPercent100Listener(this));
        tv5.setOnTouchListener(new TouchAlphaListener(tv5));
        // scale is compared only with 16, 8, 4, 2 and 1. Any other value, such as 3, leaves every
        // entry in its default color.
        if (scale == 16) {
            ((TextView) view.findViewById(R.id.baifen1600)).setTextColor(Color.RED);
        } else if (scale == 8) {
            ((TextView) view.findViewById(R.id.baifen800)).setTextColor(Color.RED);
        } else if (scale == 4) {
            ((TextView) view.findViewById(R.id.baifen400)).setTextColor(Color.RED);
        } else if (scale == 2) {
            ((TextView) view.findViewById(R.id.baifen200)).setTextColor(Color.RED);
        } else if (scale == 1) {
            ((TextView) view.findViewById(R.id.baifen100)).setTextColor(Color.RED);
        }
    }

}
