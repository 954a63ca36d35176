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
        // While syncing is set, the change came from a text watcher and is ignored so the two do
        // not loop.
        if (!owner.syncing) {
            owner.syncing = true;
            // Progress is offset by 180, so progress 0 shows -180 and 360 shows 180.
            owner.angleText.setText(String.valueOf(progress - 180));
            owner.syncing = false;
        } else {
            return;
        }
        owner.applyAdjust(owner.getAngle(), owner.getChannel(), owner.getOffset());
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
