/*
 * Checks the brightness text, clamps it to the range -100 to 100, moves the brightness seek bar to
 * match, then reapplies hue, saturation and brightness through AdjustDialog. It shares the changed
 * flag with the seek listeners, so each side updates the other once without looping.
 */
package app.draw;

import android.text.Editable;
import android.text.TextWatcher;

public final class BrightnessTextWatcher implements TextWatcher {
    public final  AdjustDialog owner;

    public BrightnessTextWatcher(AdjustDialog adjustPhotoDialog) {
        this.owner = adjustPhotoDialog;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            int value = Integer.valueOf(owner.brightnessText.getText().toString());
            // Input outside the range is rewritten to the limit, so 150 becomes 100. That setText
            // call fires this watcher again, and the second call sees the clamped value.
            if (value > 100) {
                owner.brightnessText.setText(String.valueOf(100));
            } else if (value < -100) {
                owner.brightnessText.setText(String.valueOf(-100));

            }
        } catch (Exception e) {
            // Text that is not a number, such as an empty field or a lone minus sign, leaves the
            // seek bar and the image unchanged.
            return;
        }
        // The changed flag stops the seek bar listener from writing back into the text fields
        // while this updates it.
        if (!owner.changed) {
            owner.changed = true;
            try {
                // Text from -100 to 100 maps to progress 0 to 200, so -30 gives progress 70.
                owner.brightnessSeekBar.setProgress(Integer.valueOf(owner.brightnessText.getText().toString()) + 100);
            } catch (Exception e) {

            }
            owner.changed = false;
        } else {
            return;
        }
        owner.apply(owner.getHueAngle(), owner.getSaturation(), owner.getBrightness());
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
