package com.ixnelor.android.melnono;

import app.ui.MessageDialog;

/**
 * Message dialog shown after clearing the cache; OK does nothing more than close it.
 */
public final class SetActivityClearCacheDialog extends MessageDialog {

	public SetActivityClearCacheDialog(SetActivity statA, String statString) {
		super(statA, statString);
	}

	@Override
	public final void onOkClicked() {
		
	}

}
