/*
 * Runnable that calls invalidate on the held ViewPaint, so a redraw can be posted as a task.
 */
package app.draw;

import com.ixnelor.android.melnono.paint.ViewPaint;

public final class InvalidateRunnable implements Runnable
{
	public final ViewPaint view;

	@Override
	public final void run()
	{
		view.invalidate();
	}

	public InvalidateRunnable(ViewPaint view)
	{
		this.view = view;
	}
	
}
