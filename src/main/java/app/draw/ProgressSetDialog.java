/*
 * Builds a centered, slightly transparent dialog with a seek bar and a matching text, and calls
 * applyProgress with the starting value as the last step of construction. On ok it applies the
 * effect with progress plus 1 and true; on cancel it applies 0 and false. show sets the background
 * dim to 0.5 after opening, and cancel sets it to 1.0 after closing.
 */
package app.draw;

import app.ui.TouchAlphaListener;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ui.ScreenUtil;

import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.R;
import com.ixnelor.android.melnono.SketchEffectDialog;

/**
 * Dialog with a seek bar whose value is passed to applyEffectIndexed; the subclass must be a
 * SketchEffectDialog, since the seek listener and the click handler cast this to it.
 */
public abstract class ProgressSetDialog extends Dialog implements View.OnClickListener {
	public SeekBar radiusSeekBar;
	public TextView radiusText;
	public TextView cancelButton;
	public TextView okButton;
	/** Set first, as the preview below runs before a subclass has set its own fields. */
	public final ActivityMain activity;

	public ProgressSetDialog(ActivityMain activity) {
		super(activity, R.style.Theme_dialog);
		this.activity = activity;
		setContentView(R.layout.dialog_sumiao_set);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The width is a fraction of the screen width, so a ratio of 0.9 on a 1080-pixel screen
		// gives 972 pixels.
		lp.width = (int) (ScreenUtil.getDialogWidthRatio(activity) * activity.getResources().getDisplayMetrics().widthPixels);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		lp.alpha = 0.95f;
		window.setAttributes(lp);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		window.getDecorView().setOnTouchListener(new WindowDragListener(window));
		TextView okView = (TextView) findViewById(R.id.okbutton);
		this.okButton = okView;
		okView.setText(activity.getResources().getString(R.string.queding));
		this.okButton.setOnClickListener(this);
		TextView cancelView = (TextView) findViewById(R.id.cancelbutton);
		this.cancelButton = cancelView;
		cancelView.setText(activity.getResources().getString(R.string.quxiao));
		this.cancelButton.setOnClickListener(this);
		this.okButton.setOnTouchListener(new TouchAlphaListener(this.okButton));
		this.cancelButton.setOnTouchListener(new TouchAlphaListener(this.cancelButton));
		this.radiusText = (TextView) findViewById(R.id.jinsidudittext);
		lp.alpha = 0.95f;
		SeekBar seekBar = (SeekBar) findViewById(R.id.jinsiduseekbar);
		this.radiusSeekBar = seekBar;
		// A max of 199, combined with the +1 in onClick, gives applied values from 1 to 200; the
		// starting progress of 10 applies as 11.
		seekBar.setMax(199);
		this.radiusSeekBar.setProgress(10);
		// The text is set by hand because the listener is attached only on the next line, so the
		// setProgress above doesn't update it.
		this.radiusText.setText("10");
		this.radiusSeekBar.setOnSeekBarChangeListener(new SeekBarListener((SketchEffectDialog) this));
		setCanceledOnTouchOutside(false);
		// applyProgress receives the raw progress of 10, not the plus-1 value that ok applies.
		applyProgress(this.radiusSeekBar.getProgress());
	}

	public abstract void applyProgress(int i);

	@Override
	public final void cancel() {
		super.cancel();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = 1.0f;
		getWindow().setAttributes(lp);
	}

	@Override
	public final void onClick(View v) {
		cancel();
		// For example, progress 10 on ok applies index 11, and cancel always applies index 0 with
		// false.
		if (v.getId() == R.id.okbutton) {
			((SketchEffectDialog) this).holder.owner.main.paintView.applyEffectIndexed(this.radiusSeekBar.getProgress() + 1, true);
		} else if (v.getId() == R.id.cancelbutton) {
			((SketchEffectDialog) this).holder.owner.main.paintView.applyEffectIndexed(0, false);
		}
	}

	@Override
	public final void show() {
		super.show();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
	}
}
