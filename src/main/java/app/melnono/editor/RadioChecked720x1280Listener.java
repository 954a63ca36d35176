/*
 * Forwards check changes of the 720x1280 radio button to SizeSelectDialog.checkExclusive.
 */
package app.melnono.editor;

import android.widget.CompoundButton;

public final class RadioChecked720x1280Listener implements CompoundButton.OnCheckedChangeListener {
    public final SizeSelectDialog settings;

    public RadioChecked720x1280Listener(SizeSelectDialog dialog) {
        this.settings = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        // Both checking and unchecking are forwarded, with the new checked state as the flag.
        SizeSelectDialog.checkExclusive(this.settings, this.settings.radio720x1280, paramBoolean);
    }
}
