/*
 * Builds a centred, draggable dialog for choosing an alpha offset, using a text box that accepts a
 * minus sign and digits and a slider, each watched by its own listener. The slider spans 0 to 510
 * and starts at its midpoint 255, while the text box starts at "0". OK closes the dialog and
 * applies the raw slider progress to the paint view. Cancel closes it and sends 1 with false.
 * Showing dims what is behind the dialog to 0.5, and cancelling sets the dim amount to 1.
 */
package app.draw;

import app.ui.TouchAlphaListener;

import android.app.Dialog;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;


import app.ui.ScreenUtil;

import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.R;
import com.ixnelor.android.melnono.AlphaEffectDialog;

/**
 * Dialog with a seek bar and text box for an alpha offset. Subclasses must be AlphaEffectDialog,
 * because onClick casts this to reach the paint view.
 */
public abstract class TransparencyDialog extends Dialog implements
		View.OnClickListener {

	public EditText alphaEdit;
	public SeekBar alphaSeek;
	public TextView okButton;

	public boolean touched = false;

	public TextView cancelButton;

    public TransparencyDialog( ActivityMain activity ) {
		super(activity, R.style.Theme_dialog );
		setContentView(R.layout.dialog_touming_set);
		Window dialogWindow = getWindow();

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		float deviceWidth = activity.getResources().getDisplayMetrics().widthPixels;
		// Same sizing as the other settings dialogs: the screen width times the dialog width
		// ratio, with the height wrapping its content.
		lp.width = (int) (deviceWidth * ScreenUtil.getDialogWidthRatio(activity));
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		lp.alpha = 0.95f;
		dialogWindow.setAttributes(lp);

		getWindow().setBackgroundDrawableResource(android.R.color.transparent);// 使背景全透明

		View view = dialogWindow.getDecorView();
	    view.setOnTouchListener(new WindowDragListener(dialogWindow));

		okButton = (TextView) findViewById(R.id.okbutton);
		okButton.setText(activity.getResources().getString(R.string.queding));
		okButton.setOnClickListener(this);

		cancelButton = (TextView) findViewById(R.id.cancelbutton);
		cancelButton.setText(activity.getResources().getString(R.string.quxiao));
		cancelButton.setOnClickListener(this);

		okButton.setOnTouchListener(new TouchAlphaListener(okButton));
		cancelButton.setOnTouchListener(new TouchAlphaListener(cancelButton));

		alphaEdit = (EditText) findViewById(R.id.toumingdudittext);
		alphaEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		alphaEdit.setText("0");
		// This key listener is set after the input type, so typed characters are limited to the
		// minus sign and the digits.
		alphaEdit.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));//////////禁止输入汉字
		alphaEdit.addTextChangedListener( new AlphaTextWatcher( this ) );

		alphaSeek = (SeekBar) findViewById(R.id.toumingduseekbar);
		// A range of twice 255 with the start at 255 leaves 255 steps on each side of the
		// midpoint.
		alphaSeek.setMax(255 * 2);
		alphaSeek.setProgress(255);
		alphaSeek.setOnSeekBarChangeListener( new AlphaSeekListener( this ) );
	
		setCanceledOnTouchOutside(false);// 点击diaog之外的区域，不关闭dialog
	}

	@Override
	public void cancel() {
		super.cancel();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.dimAmount = 1f;
		getWindow().setAttributes(params);
	}

	@Override
	public void onClick(View v) {
		// The dialog is closed before applying. cancel does not touch the slider, so the progress
		// read next is still the chosen value.
		cancel();
		if (v.getId() == R.id.okbutton) {
			// The value is the raw progress in 0..510, not offset by 255. The cast requires the
			// subclass to be AlphaEffectDialog.
			int alpha = alphaSeek.getProgress();
			((AlphaEffectDialog) this).holder.owner.main.paintView.applyAlphaStep(alpha, true);

		} else if (v.getId() == R.id.cancelbutton) {
			((AlphaEffectDialog) this).holder.owner.main.paintView.applyAlphaStep(1, false);

		}

	}

	@Override
	public void show() {
		super.show();
		// Dimming is set after super.show, so it applies to the window that is now visible.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.dimAmount = 0.5f;
		getWindow().setAttributes(params);
	}
	
	/**
	 * Hook for the subclass, given the progress value reported by whichever of the text box or the
	 * slider changed.
	 */
	public abstract void onAlphaChanged( int progress );
}
