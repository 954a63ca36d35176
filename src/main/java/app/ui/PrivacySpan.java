package app.ui;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixnelor.android.melnono.tools.PrivateActivity;

/**
 * Clickable link inside the privacy dialog text that opens the privacy policy screen.
 */
public final class PrivacySpan extends ClickableSpan {
    public final PrivacyDialog dialog;
    public PrivacySpan(PrivacyDialog dialog) {
        super();
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View widget) {
        // The dialog's context is used so the screen opens from the host activity.
        dialog.getContext().startActivity(new Intent(dialog.getContext(), PrivateActivity.class));
    }
}
