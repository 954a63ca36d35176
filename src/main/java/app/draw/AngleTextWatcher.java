/*
 * Keeps an AdjustDialog's hue text field within -180..180 and passes the value on to the hue seek
 * bar and the colour adjustment. Each edit first clamps the number. It then shifts the value by
 * 180 so that -180 becomes progress 0 and moves the bar while the dialog's shared changed flag is
 * set. Finally it calls apply with the dialog's current hue, saturation and brightness.
 */
package app.draw;

import android.text.Editable;
import android.text.TextWatcher;

public final class AngleTextWatcher implements TextWatcher {
    /**
     * Dialog whose hueText, hueSeekBar and changed flag this watcher reads and writes.
     */
    public final AdjustDialog dialog;

    public AngleTextWatcher(AdjustDialog adjustDialog) {
        this.dialog = adjustDialog;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        try {
            // Text that is not an integer, such as an empty field or a lone minus sign, throws
            // here and ends the handler before the bar or apply is touched.
            int parseInt = Integer.valueOf(this.dialog.hueText.getText().toString());
            if (parseInt > 180) {
                this.dialog.hueText.setText(String.valueOf(180));
            } else if (parseInt < -180) {
                this.dialog.hueText.setText("-180");
            }
        } catch (Exception ex) {
            return;
        }
        // The changed flag prevents feedback from the angle seek bar listener while the progress
        // is set.
        if (!this.dialog.changed) {
            AdjustDialog adjustDialog = this.dialog;
            adjustDialog.changed = true;
            try {
                // The text is read again here, so a value clamped above is the one used; for
                // example, 45 becomes progress 225 and -180 becomes 0.
                this.dialog.hueSeekBar.setProgress(Integer.valueOf(this.dialog.hueText.getText().toString()).intValue() + 180);
            } catch (Exception e) {
            }
            this.dialog.changed = false;
            adjustDialog.apply(adjustDialog.getHueAngle(), this.dialog.getSaturation(), this.dialog.getBrightness());
        }
    }
}
