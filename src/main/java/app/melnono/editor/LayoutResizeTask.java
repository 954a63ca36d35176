/*
 * Runnable that sizes the side panel and the settoolrootview header from hideTop. It reads the
 * real display size, so system bars are counted.
 */
package app.melnono.editor;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.R;

/**
 * Resizes the side panel and hides/shows the top toolbar.
 */
public final class LayoutResizeTask implements Runnable
{
    public final ActivityMain activity;
    public final boolean hideTop;

    public LayoutResizeTask(ActivityMain a, boolean HiddenTop)
    {
        this.activity = a;
        this.hideTop = HiddenTop;
    }

    @Override
    public final void run()
    {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) this.activity.getSystemService("window"))
        .getDefaultDisplay()
        .getRealMetrics(dm);
        android.view.ViewGroup.LayoutParams layoutParams = this.activity.sidePanel.getLayoutParams();
        View settopview = (View) this.activity.findViewById(R.id.settopview);
        View settoolrootview = (View) this.activity.findViewById(R.id.settoolrootview);
        android.view.ViewGroup.LayoutParams headerParams = settoolrootview.getLayoutParams();
        if (this.hideTop)
        {
            // settopview must already be laid out; while its width is still 0, the panel is only
            // 50 px wide.
            layoutParams.width = settopview.getWidth() + 50;
            headerParams.height = 0;
        }
        else
        {
            if (this.activity.isLandscape)
            {
                // In landscape heightPixels is used. The code divides before it multiplies, so
                // 1081 gives 1081/4=270, then 810.
                layoutParams.width = (dm.heightPixels / 4 * 3);
            }
            else
            {
                layoutParams.width = dm.widthPixels / 4 * 3;
            }
            // -2 is WRAP_CONTENT, which undoes the 0 height set when the header is hidden.
            headerParams.height = -2;
        }
        // Reassigning both params makes the views lay out again with the new sizes.
        settoolrootview.setLayoutParams(headerParams);
        this.activity.sidePanel.setLayoutParams(layoutParams);
    }
}
