package app.draw;

import android.graphics.Color;
import android.widget.SeekBar;

import color.ColorCodec;

import com.ixnelor.android.melnono.CutOutColorEffectDialog;

/**
 * Updates the transparency label and re-sends all colour settings. An unparsable destination
 * colour becomes 0.
 */
public final class ColorSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ColorPickerDialog dialog;

    public ColorSeekListener(CutOutColorEffectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        dialog.transparencyText.setText(String.valueOf(progress));
        ColorPickerDialog dialog = this.dialog;
        int transparency = dialog.transparencySeekBar.getProgress();
        int edge = this.dialog.edgeSeekBar.getProgress();
        int[] color_a = ColorCodec.parseColors(this.dialog.srcColorText.getText().toString());
        int color_i;
        String s = this.dialog.destColorText.getText().toString();
        try {
            color_i = Color.parseColor(s);
        } catch (Exception e) {
            color_i = 0;
        }
        dialog.onColorsChanged(transparency, edge, color_i, color_a);
    }

    @Override
	public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
	public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
