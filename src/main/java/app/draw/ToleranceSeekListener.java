/*
 * Mirrors the tolerance slider's value into its label, then reads all four colour settings afresh
 * from the dialog and passes them to onColorsChanged. The dialog arrives as a
 * CutOutColorEffectDialog and is stored as a CutoutDialog.
 */
package app.draw;

import android.graphics.Color;
import android.widget.SeekBar;

import color.ColorCodec;

import com.ixnelor.android.melnono.CutOutColorEffectDialog;

/**
 * Updates the tolerance label and re-sends all colour settings. An unparsable destination
 * colour becomes 0.
 */
public final class ToleranceSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final CutoutDialog dialog;

    public ToleranceSeekListener(CutOutColorEffectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        dialog.toleranceText.setText(String.valueOf(progress));
        // The local variable refers to the same dialog as the field, so tolerance and edge come
        // from one object.
        CutoutDialog dialog = this.dialog;
        int tolerance = dialog.toleranceSeekBar.getProgress();
        int edge = this.dialog.edgeSeekBar.getProgress();
        // Source colours are parsed into an array by ColorCodec. The destination colour is a
        // single value parsed by Color.parseColor.
        int[] color_a = ColorCodec.parseColors(this.dialog.srcColorText.getText().toString());
        int color_i;
        String s = this.dialog.destColorText.getText().toString();
        try {
            color_i = Color.parseColor(s);
        } catch (Exception e) {
            color_i = 0;
        }
        dialog.onColorsChanged(tolerance, edge, color_i, color_a);
    }

    @Override
	public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
	public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
