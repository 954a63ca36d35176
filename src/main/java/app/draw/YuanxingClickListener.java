/*
 * Handles a click on the oval tool: dismisses the popup, sets the main activity's tool name and
 * button image, then selects a new OvalShape.
 */
package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.MainToolsPopup;
import com.ixnelor.android.melnono.R;

/**
 * 选择圆形工具的OnClickListener
 * 
 * 
 */
public final class YuanxingClickListener implements View.OnClickListener {

	/**
	 * 所属的工具对话框
	 */
	public final PaintToolsPopup dialog;

	/**
	 * 构造器，传入所属的工具对话框
	 * 
	 * @param dialog
	 */
	public YuanxingClickListener(PaintToolsPopup dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		// The cast requires the popup to be a MainToolsPopup; any other PaintToolsPopup throws
		// ClassCastException.
		ActivityMain main = ((MainToolsPopup) dialog).owner.main;
		main.toolName = main.getResources().getString(R.string.yuanxing);
		main.toolButton
				.setBackgroundResource(R.drawable.tuoyuan);
		main.selectShape(new OvalShape());
	}

}
