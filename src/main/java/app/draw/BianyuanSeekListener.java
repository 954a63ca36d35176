/*
 * Mirrors the edge slider's value into its label, then sends both the similarity and edge values
 * to the dialog's onEdgeChanged hook. The constructor takes a BucketFillEdgeDialog and stores it
 * as an EdgeSettingsDialog.
 */
package app.draw;

import android.widget.SeekBar;

import app.melnono.editor.BucketFillEdgeDialog;

public final class BianyuanSeekListener implements SeekBar.OnSeekBarChangeListener {

	public final EdgeSettingsDialog dialog;

	public BianyuanSeekListener( BucketFillEdgeDialog dialog ) {
		this.dialog = dialog;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			dialog.bianyuanText.setText(String.valueOf(progress));
			dialog.onEdgeChanged(dialog.jinsiSeekBar.getProgress(), dialog.bianyuanSeekBar.getProgress());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
