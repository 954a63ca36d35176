/*
 * Clickable span that PrivacyDialog attaches to its non-Chinese message text; a tap starts
 * XieyiActivity from the dialog's context, the same action AgreementSpan performs.
 */
package app.ui;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixnelor.android.melnono.tools.XieyiActivity;

public final class EnglishAgreementSpan extends ClickableSpan {
    public final PrivacyDialog dialog;
    public EnglishAgreementSpan(PrivacyDialog dialog) {
        super();
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View widget) {
        dialog.getContext().startActivity(new Intent(dialog.getContext(), XieyiActivity.class));
    }
}
