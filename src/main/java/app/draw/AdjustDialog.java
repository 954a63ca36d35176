/*
 * Builds an abstract hue, saturation and brightness dialog in which each value has a numeric text
 * field and a seek bar, and each field's listener is built with this dialog. The constructor does
 * all the setup, so the views exist before any getter or click runs. The three getters turn seek
 * bar progress into a hue angle and two factors. Pressing OK reads those values and passes them to
 * the paint view with the flag true, while Cancel passes zeros with the flag false. show and
 * cancel also change how much the window dims what lies behind it.
 */
package app.draw;

import app.ui.TouchAlphaListener;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ui.ScreenUtil;
import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.HueSaturationEffectDialog;
import com.ixnelor.android.melnono.R;

public abstract class AdjustDialog extends Dialog implements View.OnClickListener
{
	public TextView okButton, cancelButton;
	public EditText hueText;
	public SeekBar  hueSeekBar;
	public EditText saturationText;
	public SeekBar  saturationSeekBar;
	public EditText brightnessText;
	public SeekBar  brightnessSeekBar;
	public boolean changed = false;

	/**
	 * Inflates the layout, sizes the window and makes it draggable, then looks up every view and
	 * wires it to its listener. The context must be an ActivityMain, because it is cast to one for
	 * resources and for the width ratio. Always returns true.
	 */
	private boolean createDialog(Context context)
	{
		setContentView(R.layout.dialog_lvjing_set);

		Window dialogWindow = getWindow();
		LayoutParams lp  = dialogWindow.getAttributes();
		// Screen width times the ratio from ScreenUtil gives the dialog width; for example, 1080
		// px with a ratio of 0.8 gives 864 px.
		float changdu    = ((ActivityMain) context).getResources().getDisplayMetrics().widthPixels;
		int linewidth    = (int) (changdu * ScreenUtil.getDialogWidthRatio((ActivityMain) context));
		lp.width = linewidth;
		lp.height = LayoutParams.WRAP_CONTENT;

		lp.gravity = Gravity.CENTER;
		lp.alpha = 0.95f;
		dialogWindow.setAttributes(lp);
		// A transparent window background means only the layout's own drawing is visible around
		// the content.
		getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		// Touches on the decor view move the whole dialog window instead of being passed on.
		WindowDragListener dragListener=new WindowDragListener(dialogWindow);
		dialogWindow.getDecorView().setOnTouchListener(dragListener);

		okButton = (TextView) findViewById(R.id.okbutton);
		okButton.setText(((ActivityMain) context).getResources().getString(R.string.queding));
		okButton.setOnClickListener(this);

		cancelButton = (TextView) findViewById(R.id.cancelbutton);
		cancelButton.setText(((ActivityMain) context).getResources().getString(R.string.quxiao));
		cancelButton.setOnClickListener(this);

		okButton.setOnTouchListener(new TouchAlphaListener(okButton));
		cancelButton.setOnTouchListener(new TouchAlphaListener(cancelButton));

		hueText = (EditText) findViewById(R.id.sediaoedittext);
		saturationText = (EditText) findViewById(R.id.baoheduedittext);
		brightnessText = (EditText) findViewById(R.id.huiduedittext);

		// The key listener accepts only digits and the minus sign; each field gets its own watcher
		// built with this dialog.
		hueText.setInputType(InputType.TYPE_CLASS_NUMBER);
		hueText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
		hueText.addTextChangedListener(new AngleTextWatcher(this));

		saturationText.setInputType(InputType.TYPE_CLASS_NUMBER);
		saturationText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
		saturationText.addTextChangedListener(new SaturationTextWatcher(this));

		brightnessText.setInputType(InputType.TYPE_CLASS_NUMBER);
		brightnessText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
		brightnessText.addTextChangedListener(new BrightnessTextWatcher(this));

		hueSeekBar = (SeekBar) findViewById(R.id.sediaoseekbar);
		// Range 0..360 with 180 as the start point, so getHueAngle yields -180..180 and starts at
		// 0.
		hueSeekBar.setMax(360);
		hueSeekBar.setProgress(180);
		hueSeekBar.setOnSeekBarChangeListener(new AngleSeekListener(this));

		saturationSeekBar = (SeekBar) findViewById(R.id.baoheduseekbar);
		// Range 0..200 starting at 100; getSaturation divides by 100, which gives 0.0..2.0 with a
		// start value of 1.0.
		saturationSeekBar.setMax(200);
		saturationSeekBar.setProgress(100);
		saturationSeekBar.setOnSeekBarChangeListener(new SaturationSeekListener(this));

		brightnessSeekBar = (SeekBar) findViewById(R.id.huiduseekbar);
		// Same 0..200 range and start of 100 as saturation, so getBrightness also starts at a
		// factor of 1.0.
		brightnessSeekBar.setMax(200);
		brightnessSeekBar.setProgress(100);
		brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));

		// A touch outside the window does not close it.
		setCanceledOnTouchOutside(false);

		return true;
	}

	public abstract void apply(float hue, float saturation, float value);

	/**
	 * Shifts progress so that the middle is zero; for example, progress 270 gives 90 and progress
	 * 0 gives -180.
	 */
	public final float getHueAngle()
	{
		return hueSeekBar.getProgress() - 180;
	}

	public final float getSaturation()
	{
		// For example, progress 150 gives 1.5.
		return saturationSeekBar.getProgress() / 100f;
	}

	public final float getBrightness()
	{
		return brightnessSeekBar.getProgress() / 100f;
	}

	/**
	 * Runs the normal cancel, then sets the dim amount back to 1; show sets it to 0.5 again every
	 * time it is called.
	 */
	@Override
	public final void cancel()
	{
		super.cancel();
		Window dialogWindow = getWindow();
		LayoutParams lp  = dialogWindow.getAttributes();
		lp.dimAmount = 1f;
		getWindow().setAttributes(lp);
	}

	@Override
	public final void onClick(View p1)
	{
		// Any click closes the dialog first; the seek bars keep their progress, so the values read
		// below are unaffected.
		cancel();
		// Only valid when this dialog is a HueSaturationEffectDialog; the cast fails for any other
		// subclass.
		if (p1.getId() == R.id.okbutton)
		{
			// OK passes the current hue angle and factors with true, while Cancel passes three
			// zeros with false.
			float hue = getHueAngle();
			float saturation = getSaturation();
			float brightness = getBrightness();
			((HueSaturationEffectDialog) this).holder.owner.main.paintView.applyHueSaturationStep(hue, saturation, brightness, true);
		}
		else if (p1.getId() == R.id.cancelbutton)
		{
			((HueSaturationEffectDialog) this).holder.owner.main.paintView.applyHueSaturationStep(0, 0, 0, false);
		}
	}

	@Override
	public final void show()
	{
		super.show();
		Window dialogWindow = getWindow();
		LayoutParams lp  = dialogWindow.getAttributes();
		// Dims the content behind the dialog to half while it is shown.
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
	}

	public AdjustDialog(ActivityMain at)
	{
		super(at, R.style.Theme_dialog);
		// The whole dialog is built inside the constructor, so the public view fields are set once
		// construction returns.
		createDialog(at);
	}

}
