/*
 * Zeroes flags on the window's LayoutParams from getAttributes. It then hands getAttributes back
 * to setAttributes so the window applies the attributes again.
 */
package app.melnono.editor;

import android.view.WindowManager;

import com.ixnelor.android.melnono.ActivityMain;

/** Clears the activity window flags. */
public final class WindowFlagResetTask implements Runnable
{
    public final ActivityMain activity;

    public WindowFlagResetTask(ActivityMain owner)
    {
        this.activity = owner;
    }

    @Override
    public final void run()
    {
        WindowManager.LayoutParams lp = this.activity.getWindow().getAttributes();
        lp.flags = 0;
        this.activity.getWindow().setAttributes(this.activity.getWindow().getAttributes());
    }
}
