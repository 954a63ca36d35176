/*
 * Refreshes the cutout preview whenever the edge seek bar moves. It writes the new progress into
 * edgeText, then reads both seek bars and both colour fields and passes them to the dialog's
 * onColorsChanged. The destination colour is 0 when its text does not parse.
 */
package app.draw;

import android.graphics.Color;
import android.widget.SeekBar;

import color.ColorCodec;
import com.ixnelor.android.melnono.CutOutColorEffectDialog;

public final class EdgeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final CutoutDialog dialog;

    /**
     * The dialog passed in must be a CutOutColorEffectDialog, which is also a CutoutDialog.
     */
    public EdgeSeekListener(CutOutColorEffectDialog cutoutDialog) {
        this.dialog = cutoutDialog;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.dialog.edgeText.setText(String.valueOf(progress));
        // Both progress values come from the bars, so edgeProgress always equals the progress
        // argument here.
        int toleranceProgress = this.dialog.toleranceSeekBar.getProgress();
        int edgeProgress = this.dialog.edgeSeekBar.getProgress();
        int[] sourcePixels = ColorCodec.parseColors(this.dialog.srcColorText.getText().toString());
        String str = this.dialog.destColorText.getText().toString();
        int i = 0;
        try {
            i = Color.parseColor(str);
        } catch (Exception ex) {
        }
        this.dialog.onColorsChanged(toleranceProgress, edgeProgress, i, sourcePixels);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
