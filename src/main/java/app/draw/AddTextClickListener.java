package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.MainToolsPopup;

/**
 * Closes the tools popup, then opens the add-text screen. The popup must be a MainToolsPopup.
 */
public final class AddTextClickListener implements View.OnClickListener {
	public final PaintToolsPopup popup;

	public AddTextClickListener(PaintToolsPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		// The popup closes first. The cast throws ClassCastException for a popup that is not a
		// MainToolsPopup.
		popup.dismiss();
		((MainToolsPopup) popup).owner.main.openTextPage();
	}

}
