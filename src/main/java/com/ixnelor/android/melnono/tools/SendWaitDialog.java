/*
 * A wait dialog bound to SendFilesActivity, shown while the file to share is prepared.
 */
package com.ixnelor.android.melnono.tools;

import androidx.annotation.NonNull;

import app.ui.ProgressDialog;

public final class SendWaitDialog extends ProgressDialog {

    public SendWaitDialog(@NonNull SendFilesActivity context) {
        super(context);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
