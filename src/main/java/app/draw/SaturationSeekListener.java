/*
 * Turns seek bar progress into a signed saturation value and keeps the text field and the seek bar
 * in step. The changed flag on AdjustDialog is shared with the text watchers, so neither side
 * re-enters the other.
 */
package app.draw;

import android.widget.SeekBar;

/**
 * Mirrors saturation seek bar progress into the text field and reapplies the adjustment.
 */
public final class SaturationSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final  AdjustDialog owner;

    public SaturationSeekListener(AdjustDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!owner.changed) {
            owner.changed = true;
            // Progress is offset by 100, so progress 0 shows -100, progress 100 shows 0 and
            // progress 200 shows 100.
            owner.saturationText.setText(String.valueOf(progress - 100));
            owner.changed = false;
        } else {
            // A change made while another handler holds the flag skips apply, because that handler
            // calls apply itself.
            return;
        }
        owner.apply(owner.getHueAngle(), owner.getSaturation(), owner.getBrightness());
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
