/*
 * Mirrors the seek listener: on each text change it parses the alpha field, sets the seek bar to
 * the value plus 255, and reports the bar's progress to onAlphaChanged. The touched flag keeps the
 * bar's own listener quiet during this.
 */
package app.draw;

import android.text.Editable;
import android.text.TextWatcher;

public final class AlphaTextWatcher implements TextWatcher {
	public final TransparencyDialog owner;

	public AlphaTextWatcher(TransparencyDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence charSeq, int start, int before, int count) {
		try {
			// A value above 255 resets the field to 0. Text that doesn't parse, such as a lone "-"
			// while typing, ends the call before the bar or the owner is touched.
			if (Integer.valueOf(this.owner.alphaEdit.getText().toString()).intValue() > 255) {
				this.owner.alphaEdit.setText("0");
			}
		} catch (Exception e) {
			return;
		}
		if (!this.owner.touched) {
			this.owner.touched = true;
			try {
				this.owner.alphaSeek.setProgress(Integer.valueOf(this.owner.alphaEdit.getText().toString()).intValue() + 255);
			} catch (Exception ignored) {
			}
			this.owner.touched = false;
			this.owner.onAlphaChanged(this.owner.alphaSeek.getProgress());
		}
	}
}
