/*
 * Message dialog confirming the clipboard copy; its OK handler adds nothing.
 */
package com.ixnelor.android.melnono;

import app.ui.MessageDialog;

public final class SetActivityCopiedDialog extends MessageDialog {

	public SetActivityCopiedDialog(SetActivity activity, String message) {
		super(activity, message);
	}

	@Override
	public final void onOkClicked() {
		
	}

}
