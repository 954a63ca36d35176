/*
 * Mirrors typed alpha text into the seek bar as a percentage, guarded by the dialog's shared
 * syncing flag.
 */
package app.draw;

import android.text.Editable;
import android.text.TextWatcher;

public final class RectAlphaTextWatcher implements TextWatcher {

    public final RectSizeDialog owner;

    public RectAlphaTextWatcher(RectSizeDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if(owner.syncing) {
            owner.syncing = false;
            float f;
            try {
                // Truncated, not rounded: "0.456" gives 45.6 and progress 45; text that fails to
                // parse, such as "" or ".", leaves the bar as it was.
                f = Float.valueOf(owner.alphaText.getText().toString()).floatValue() * 100F;
                owner.alphaSeekBar.setProgress((int)f);
            }
            catch(Exception exception) { }
            owner.syncing = true;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
