/*
 * Runnable that calls the view's huigunQiangunListener click handler and passes null as the
 * clicked view.
 */
package app.draw;

import com.ixnelor.android.melnono.paint.ViewPaint;

public final class ClickRunnable implements Runnable
{
	public final ViewPaint view;

	@Override
	public final void run()
	{
		view.huigunQiangunListener.onClick(null);
	}

	public ClickRunnable(ViewPaint view)
	{
		this.view = view;
	}
}
