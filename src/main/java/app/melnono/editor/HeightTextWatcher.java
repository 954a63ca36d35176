/*
 * Selects the custom size option through SizeSelectDialog.checkExclusive whenever the height text
 * is edited.
 */
package app.melnono.editor;

import android.text.Editable;
import android.text.TextWatcher;

public final class HeightTextWatcher implements TextWatcher {
    public final SizeSelectDialog settings;

    public HeightTextWatcher(SizeSelectDialog dialog) {
        this.settings = dialog;
    }

    @Override
    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Acts only after the edit is applied and passes true every time, so even clearing the
        // field selects the custom radio button.
        SizeSelectDialog.checkExclusive(this.settings, this.settings.radioCustom, true);
    }
}
