/*
 * Click handler that closes the popup and then changes both of the paint view's drawing caches in
 * place.
 */
package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.MainToolsPopup;
import com.ixnelor.android.melnono.paint.ViewPaint;

/**
 * Inverts both bitmaps and records the inversion as a shape in history.
 */
public final class InvertClickListener implements View.OnClickListener
{
	public final PaintToolsPopup owner;

	public InvertClickListener(PaintToolsPopup owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View p1)
	{
		owner.dismiss();
		// owner must also be a MainToolsPopup. Both caches are changed before the history entry is
		// added and the view is redrawn.
		ViewPaint view = ((MainToolsPopup) owner).owner.main.paintView;
		InvertFilter.invert(view.mainDrawingCache);
		InvertFilter.invert(view.pathDrawingCache);
		view.addHistory(new InvertFilter());
		view.invalidate();
	}
}
