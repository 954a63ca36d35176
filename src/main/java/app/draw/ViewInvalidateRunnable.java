/*
 * Runnable that calls invalidate on the held ViewPaint when it runs.
 */
package app.draw;

import com.ixnelor.android.melnono.paint.ViewPaint;

public final class ViewInvalidateRunnable implements Runnable
{
	public final ViewPaint view;

	public ViewInvalidateRunnable(ViewPaint view)
	{
		this.view = view;
	}

	@Override
	public final void run()
	{
		view.invalidate();
	}

}
