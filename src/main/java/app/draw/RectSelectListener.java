package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.MainToolsPopup;
import com.ixnelor.android.melnono.R;

/**
 * Closes the tools popup, then sets the filled-rectangle label, button image and tool; the popup
 * must be a MainToolsPopup.
 */
public final class RectSelectListener implements View.OnClickListener {
	public final PaintToolsPopup popup;

	public RectSelectListener(PaintToolsPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		this.popup.dismiss();
		MainToolsPopup toolsPopup = (MainToolsPopup) this.popup;
		ActivityMain activity = toolsPopup.listener.this$0;
		activity.toolName = activity.getResources().getString(R.string.shixinjuxing);
		toolsPopup.listener.this$0.toolButton.setBackgroundResource(R.drawable.juxingshixin);
		toolsPopup.listener.this$0.selectTool(new FilledRectShape());
	}
}
