package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.PaintHolderCommand;
import com.ixnelor.android.melnono.ThresholdCommand;

/**
 * Closes the tools popup and opens the transparency dialog.
 */
public final class ShowTransparencyDialogListener implements View.OnClickListener
{
	public final PaintToolsPopup owner;

	public ShowTransparencyDialogListener(PaintToolsPopup owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View p1)
	{
		owner.dismiss();
		PaintHolderCommand holder = (PaintHolderCommand) owner;
		new ThresholdCommand(holder, holder.owner.main).show();
	}
}
