/*
 * Mirrors the opacity seek bar into the dialog's alpha text as progress over 100, so progress 45
 * shows "0.45".
 */
package app.draw;

import android.widget.SeekBar;

public final class RectAlphaSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final RectSizeDialog owner;

    public RectAlphaSeekListener(RectSizeDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        if(owner.syncing) {
            // Clearing syncing while setting the text makes RectAlphaTextWatcher skip its update,
            // so the change does not loop back into the seek bar.
            owner.syncing = false;
            owner.alphaText.setText(String.valueOf((float)i / 100F));
            owner.syncing = true;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
    }
}
