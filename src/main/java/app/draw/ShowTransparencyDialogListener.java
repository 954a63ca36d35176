/*
 * Each click builds a new AlphaEffectDialog from the popup and its owner's main; the popup must
 * also be a MainToolsPopup, or the cast throws.
 */
package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.MainToolsPopup;
import com.ixnelor.android.melnono.AlphaEffectDialog;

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
		MainToolsPopup holder = (MainToolsPopup) owner;
		new AlphaEffectDialog(holder, holder.owner.main).show();
	}
}
