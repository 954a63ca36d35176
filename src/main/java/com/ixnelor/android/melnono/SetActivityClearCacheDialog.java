/*
 * Message dialog confirming the cache clear; its OK handler adds nothing.
 */
package com.ixnelor.android.melnono;

import app.ui.MessageDialog;

public final class SetActivityClearCacheDialog extends MessageDialog {

	public SetActivityClearCacheDialog(SetActivity activity, String message) {
		super(activity, message);
	}

	@Override
	public final void onOkClicked() {
		
	}

}
