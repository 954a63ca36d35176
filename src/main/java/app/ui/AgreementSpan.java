/*
 * Clickable text span that PrivacyDialog places in its message text. A tap starts XieyiActivity
 * from that dialog's context, so the dialog reference is held only to reach a Context.
 */
package app.ui;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixnelor.android.melnono.tools.XieyiActivity;

public final class AgreementSpan extends ClickableSpan {
    public final PrivacyDialog dialog;
    public AgreementSpan(PrivacyDialog dialog) {
        super();
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View widget) {
        dialog.getContext().startActivity(new Intent(dialog.getContext(), XieyiActivity.class));
    }
}
