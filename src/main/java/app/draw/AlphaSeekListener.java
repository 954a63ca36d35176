/*
 * Copies seek bar moves into the owner's alpha text field and reports the bar's progress to
 * onAlphaChanged. The owner's touched flag stops the text watcher from echoing the change back.
 */
package app.draw;

import android.widget.SeekBar;

public final class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
	public final TransparencyDialog owner;

	public AlphaSeekListener(TransparencyDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (!this.owner.touched) {
			this.owner.touched = true;
			// The bar is offset by 255, so progress 255 shows 0 and progress 0 shows -255.
			this.owner.alphaEdit.setText(String.valueOf(progress - 255));
			this.owner.touched = false;
			this.owner.onAlphaChanged(this.owner.alphaSeek.getProgress());
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
