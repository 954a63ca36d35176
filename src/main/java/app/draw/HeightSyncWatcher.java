/*
 * Text watcher on the dialog's height field: after every edit it re-evaluates whether the
 * select-all box should be checked.
 */
package app.draw;

import android.text.Editable;
import android.text.TextWatcher;

public final class HeightSyncWatcher implements TextWatcher {

    public final RectSizeDialog owner;

    public HeightSyncWatcher(RectSizeDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        owner.syncSelectAll();
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
