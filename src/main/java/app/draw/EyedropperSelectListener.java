package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.MainToolsPopup;

/**
 * Closes the tools popup, then selects the eyedropper. The popup must be a MainToolsPopup.
 */
public final class EyedropperSelectListener implements View.OnClickListener {
	public final PaintToolsPopup popup;

	public EyedropperSelectListener(PaintToolsPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		// The popup closes first. A new EyedropperTool is made on every click, so no tags carry
		// over.
		popup.dismiss();
		// 打开
		((MainToolsPopup) popup).owner.main.selectShape(new EyedropperTool());
	}

}
