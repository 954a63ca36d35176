package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.PaintHolderCommand;

/**
 * Closes the tools popup, then selects a TextBrush. The popup must be a PaintHolderCommand.
 */
public final class DismissNewListener implements View.OnClickListener {
	public final PaintToolsPopup popup;

	public DismissNewListener(PaintToolsPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
		((PaintHolderCommand) popup).owner.main.selectShape(new TextBrush());
	}

}
