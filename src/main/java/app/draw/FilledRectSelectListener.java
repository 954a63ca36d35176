/*
 * Handles the tools popup's filled-rectangle item: closes the popup, then makes a filled rectangle
 * the canvas tool, with its name and its picture on the tool button.
 */
package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.MainToolsPopup;
import com.ixnelor.android.melnono.R;

public final class FilledRectSelectListener implements View.OnClickListener {
	public final PaintToolsPopup popup;

	public FilledRectSelectListener(PaintToolsPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		this.popup.dismiss();
		MainToolsPopup toolsPopup = (MainToolsPopup) this.popup;
		ActivityMain activity = toolsPopup.owner.main;
		// Set before selectShape, which writes toolName onto the tool button.
		activity.toolName = activity.getResources().getString(R.string.shixinjuxing);
		toolsPopup.owner.main.toolButton.setBackgroundResource(R.drawable.juxingshixin);
		toolsPopup.owner.main.selectShape(new FilledRectShape());
	}
}
