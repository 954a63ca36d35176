/*
 * Forwards check changes of the 1080x1080 radio button to SizeSelectDialog.checkExclusive.
 */
package app.melnono.editor;

import android.widget.CompoundButton;

public final class RadioChecked1080x1080Listener implements CompoundButton.OnCheckedChangeListener {
    public final SizeSelectDialog settings;

    public RadioChecked1080x1080Listener(SizeSelectDialog dialog) {
        this.settings = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        // Both checking and unchecking are forwarded, with the new checked state as the flag.
        SizeSelectDialog.checkExclusive(this.settings, this.settings.radio1080x1080, paramBoolean);
    }
}
