package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.PaintHolderCommand;

/**
 * Closes the tools popup, then opens the add-text screen. The popup must be a PaintHolderCommand.
 */
public final class AddTextClickListener implements View.OnClickListener {
	public final PaintToolsPopup popup;

	public AddTextClickListener(PaintToolsPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
		((PaintHolderCommand) popup).owner.main.openTextPage();
	}

}
