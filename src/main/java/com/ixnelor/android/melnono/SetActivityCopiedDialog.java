package com.ixnelor.android.melnono;

import app.ui.MessageDialog;

/**
 * Message dialog confirming the copy; OK adds no further action.
 */
public final class SetActivityCopiedDialog extends MessageDialog {

	public SetActivityCopiedDialog(SetActivity statA, String statString) {
		super(statA, statString);
	}

	@Override
	public final void onOkClicked() {
		
	}

}
