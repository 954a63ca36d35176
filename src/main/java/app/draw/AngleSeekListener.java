package app.draw;

import android.widget.SeekBar;

/**
 * Mirrors angle seek bar progress into the text field and reapplies the adjustment.
 */
public final class AngleSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final  AdjustDialog owner;

    public AngleSeekListener(AdjustDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // While changed is set, the change came from a text watcher and is ignored so the two do
        // not loop.
        if (!owner.changed) {
            owner.changed = true;
            // Progress is offset by 180, so progress 0 shows -180 and 360 shows 180.
            owner.hueText.setText(String.valueOf(progress - 180));
            owner.changed = false;
        } else {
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
