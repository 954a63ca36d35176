/*
 * Clickable span that PrivacyDialog attaches to its non-Chinese message text; a tap starts
 * PrivateActivity from the dialog's context, the same action PrivacySpan performs.
 */
package app.ui;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixnelor.android.melnono.tools.PrivateActivity;

public final class EnglishPrivacySpan extends ClickableSpan {
    public final PrivacyDialog dialog;
    public EnglishPrivacySpan(PrivacyDialog dialog) {
        super();
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View widget) {
        dialog.getContext().startActivity(new Intent(dialog.getContext(), PrivateActivity.class));
    }
}
