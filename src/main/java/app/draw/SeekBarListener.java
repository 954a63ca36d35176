package app.draw;

import android.widget.SeekBar;

import com.ixnelor.android.melnono.SketchEffectDialog;

/**
 * SeekBar的OnSeekBarChangeListener
 * 
 * 
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	/**
	 * SeekBar所在的对话框
	 */
	public final ProgressSetDialog owner;

	/**
	 * 传入SeekBar所在的对话框
	 * 
	 * @param dialog
	 */
	public SeekBarListener(SketchEffectDialog dialog) {
		super();
		this.owner = dialog;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The label shows progress plus one, but the raw progress is applied. This reads
		// radiusSeekBar rather than the seekBar argument.
		owner.radiusText.setText(String.valueOf(owner.radiusSeekBar.getProgress() + 1));
		owner.applyProgress(owner.radiusSeekBar.getProgress());
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

}
