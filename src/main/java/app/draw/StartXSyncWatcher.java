/*
 * A text watcher that calls the dialog's syncSelectAll after every edit of its field. The
 * before-change and during-change callbacks do nothing.
 */
package app.draw;

import android.text.Editable;
import android.text.TextWatcher;

public final class StartXSyncWatcher implements TextWatcher {
    public final RectSizeDialog panel;

    public StartXSyncWatcher(RectSizeDialog p) {
        this.panel = p;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Fires once per edit, after the new text is in place.
        this.panel.syncSelectAll();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int i, int i1, int i2) {
    }
}
