/*
 * Handles a click on a tools popup entry: it closes the popup, sets the activity's tool name and
 * tool button icon from resources, and selects a new FilledOvalShape. The popup must be a
 * MainToolsPopup, because the cast reaches the activity through it.
 */
package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.MainToolsPopup;
import com.ixnelor.android.melnono.R;

public final class FilledOvalSelectListener implements View.OnClickListener {
	public final PaintToolsPopup popup;

	public FilledOvalSelectListener(PaintToolsPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		this.popup.dismiss();
		ActivityMain activityMain = ((MainToolsPopup) this.popup).owner.main;
		activityMain.toolName = activityMain.getResources().getString(R.string.shixinyuanxing);
		activityMain.toolButton.setBackgroundResource(R.drawable.tuoyuanshixin);
		activityMain.selectShape(new FilledOvalShape());
	}
}
