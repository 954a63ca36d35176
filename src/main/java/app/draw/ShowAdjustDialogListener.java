/*
 * Closes the tools popup, then builds and shows a new HueSaturationEffectDialog from the popup and
 * its owner's main, so every click creates a fresh dialog.
 */
package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.HueSaturationEffectDialog;
import com.ixnelor.android.melnono.MainToolsPopup;

public final class ShowAdjustDialogListener implements View.OnClickListener
{
	public final PaintToolsPopup owner;

	public ShowAdjustDialogListener(PaintToolsPopup owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View p1)
	{
		owner.dismiss();
		// The popup must also be a MainToolsPopup; otherwise this cast throws.
		MainToolsPopup holder = (MainToolsPopup) owner;
		new HueSaturationEffectDialog(holder, holder.owner.main).show();
	}
}
