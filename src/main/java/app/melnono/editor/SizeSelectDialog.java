/*
 * Modal dialog for choosing a canvas size from six fixed sizes or a custom width and height. The
 * constructor builds the view, gives each radio button a listener that routes through
 * checkExclusive, and checks the button matching w and h. OK rejects sizes over 16,000,000 pixels.
 * Otherwise it opens ActivityColorSelect with the current background colour and leaves a
 * SaveSizeListener on the activity for the result. show dims the activity window to half, and
 * cancel restores it.
 */
package app.melnono.editor;

import app.ui.TouchAlphaListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import app.draw.SettingsLoader;
import app.ui.ActivityLaunchThrottle;
import app.ui.FileUtils;
import app.ui.ScreenUtil;

import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.R;
import com.ixnelor.android.melnono.NewCanvasDialog;
import com.ixnelor.android.melnono.SaveSizeListener;
import com.ixnelor.android.melnono.tools.color.ActivityColorSelect;

public abstract class SizeSelectDialog extends Dialog implements
 android.view.View.OnClickListener
{
	/**
	 * checkExclusive clears the other buttons whenever one of these changes.
	 */
	public RadioButton radio1080x1920, radio720x1280,radio1080x1080, radio512, radio256, radio128, radioCustom;
	/**
	 * Held as Activity but cast to ActivityMain in onClick.
	 */
	public Activity activity;
	public TextView okButton, cancelButton;
	public EditText widthInput, heightInput;
	public SizeSelectDialog(ActivityMain a, int w,int h)
	{
		super(a, R.style.Theme_dialog);
		activity = a;
		setContentView(R.layout.dialog_fenbianlv_custom);
		android.view.WindowManager.LayoutParams localLayoutParams = getWindow()
				.getAttributes();
		// The width is the screen width times ScreenUtil's ratio; the height wraps the content.
		localLayoutParams.width = (int) (a.getResources()
				.getDisplayMetrics().widthPixels * ScreenUtil.getDialogWidthRatio(a));
		localLayoutParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		// 17 is Gravity.CENTER.
		localLayoutParams.gravity = 17;
		getWindow().setAttributes(localLayoutParams);
		getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		okButton = (TextView) findViewById(R.id. okbutton);
		okButton.setText(a.getResources().getString(R.string.queding));
		okButton.setOnClickListener(this);
		cancelButton = (TextView) findViewById(R.id. cancelbutton);
		cancelButton.setText(a.getResources().getString(R.string.quxiao));
		cancelButton.setOnClickListener(this);
		widthInput = (EditText) findViewById(R.id.  widthtext);
		// 2 is InputType.TYPE_CLASS_NUMBER. The digits listener also rules out signs and decimal
		// points.
		widthInput.setInputType(2);
		widthInput.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		widthInput.addTextChangedListener(new WidthTextWatcher(this));
		heightInput = (EditText) findViewById(R.id. heighttext);
		heightInput.setInputType(2);
		heightInput.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		heightInput.addTextChangedListener(new HeightTextWatcher(this));
		radio1080x1920= (RadioButton) findViewById(R.id. button1080x1920);
		radio720x1280= (RadioButton) findViewById(R.id. button720x1280);
		radio1080x1080 = (RadioButton) findViewById(R.id. button1080x1080);
		radio512 = (RadioButton) findViewById(R.id. button512x512);
		radio256 = (RadioButton) findViewById(R.id. button256x256);
		radio128 = (RadioButton) findViewById(R.id. button128x128);
		radioCustom = (RadioButton) findViewById(R.id. buttoncustom);
		radio1080x1920.setOnCheckedChangeListener(new RadioChecked1080x1920Listener(this));
		radio720x1280.setOnCheckedChangeListener(new RadioChecked720x1280Listener(this));
		radio1080x1080.setOnCheckedChangeListener(new RadioChecked1080x1080Listener(this));
		radio512.setOnCheckedChangeListener(new RadioChecked512Listener(this));
		radio256.setOnCheckedChangeListener(new RadioChecked256Listener(this));
		radio128.setOnCheckedChangeListener(new RadioChecked128Listener(this));
		radioCustom.setOnCheckedChangeListener(new RadioCheckedCustomListener(this));
		okButton.setOnTouchListener(new TouchAlphaListener(okButton));
		cancelButton.setOnTouchListener(new TouchAlphaListener(cancelButton));
		// Each setChecked here fires that button's listener. Any pair not listed, such as 800 by
		// 600, checks the custom button and fills both fields with its numbers.
		if (w == 1080 && h == 1920)
			radio1080x1920.setChecked(true);
		else if (w == 720 && h == 1280)
			radio720x1280.setChecked(true);
		else if (w == 1080 && h == 1080)
			radio1080x1080.setChecked(true);
		else if (w == 512 && h == 512)
			radio512.setChecked(true);
		else if (w == 256 && h == 256)
			radio256.setChecked(true);
		else if (w == 128 && h == 128)
			radio128.setChecked(true);
		else
		{
			radioCustom.setChecked(true);
			widthInput.setText(w + "");
			heightInput.setText(h + "");
		}
		// Back presses and outside touches don't close the dialog, which leaves the OK and cancel
		// buttons.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}
	/**
	 * Clears all seven buttons, then gives the changed button the new state. Checking radio256
	 * leaves only it checked; unchecking it leaves none checked.
	 */
	public static void checkExclusive(SizeSelectDialog dialog, RadioButton paramCompoundButton,
                       boolean paramBoolean)
	{
		dialog.radio1080x1920.setChecked(false);
		 dialog.radio720x1280.setChecked(false);
		 dialog.radio1080x1080.setChecked(false);
		dialog.radio512.setChecked(false);
		dialog.radio256.setChecked(false);
		dialog.radio128.setChecked(false);
		dialog.radioCustom.setChecked(false);
		paramCompoundButton.setChecked(paramBoolean);
	}
	/**
	 * The checks run in display order and the first checked button wins. 1080 by 1080 is returned
	 * when none is checked.
	 */
	public final int[] getSelectedSize()
	{
		if (this.radio1080x1920.isChecked())
			return new int[] { 1080, 1920 };
		if (this.radio720x1280.isChecked())
			return new int[] { 720, 1280};
		if (this.radio1080x1080.isChecked())
			return new int[] { 1080,1080 };
		if (this.radio512.isChecked())
			return new int[] { 512, 512 };
		if (this.radio256.isChecked())
			return new int[] { 256, 256 };
		if (this.radio128.isChecked())
			return new int[] { 128, 128 };
		if (this.radioCustom.isChecked())
		{
			// Each custom field falls back to 1024 on empty, non-numeric, out-of-int-range or zero
			// input. For example, an empty width and a height of 768 give {1024, 768}.
			int i = 1024;
			int j = 1024;
			try
			{
				i = Integer.valueOf(this.widthInput.getText().toString());
				if (i == 0)
					i = 1024;
			} catch (Exception localException2)
			{
				i = 1024;
			}
			try
			{
				j = Integer.valueOf(this.heightInput.getText().toString());
				if (j == 0)
					j = 1024;
			} catch (Exception localException1)
			{
				j = 1024;
			}
			return new int[] { i, j };
		}
		return new int[] { 1080, 1080 };
	}
	@Override
	public final void cancel()
	{
		super.cancel();
		// Restores full alpha and dim on the activity window, undoing show.
		android.view.WindowManager.LayoutParams localLayoutParams = this.activity.getWindow().getAttributes();
		localLayoutParams.alpha = 1.0F;
		localLayoutParams.dimAmount = 1.0F;
		this.activity.getWindow().setAttributes(localLayoutParams);
	}
	@Override
	public final void onClick(View paramView) {
		if (paramView.getId() == R.id.okbutton)
		{
			int[] arrayOfInt = getSelectedSize();
			// The long product avoids int overflow. 5000 by 4000 is 20,000,000 and is refused,
			// while 4000 by 4000 is exactly 16,000,000 and passes.
			if ((long) arrayOfInt[0] * arrayOfInt[1] > 16000000L)
			{
				// The limit is appended to the message; 0 is Toast.LENGTH_SHORT.
				Toast.makeText(getContext(), getContext().getResources().getString(R.string.chaochuzuidapng) + 16000000, 0).show();
			} else {
				int[] selectedSize = getSelectedSize();
				Intent localIntent = new Intent(this.activity,ActivityColorSelect.class);
				String str =FileUtils.readFirstLine(SettingsLoader.loadBackgroundFile());
				// preselect the current background color, 0 if it can't be parsed
				int x= 0;
				try{
					// A value that is not a colour string throws and leaves 0. The Uri text that
					// SaveResultCallback writes to this file is one such value.
					x=	Color.parseColor(str);
				}catch (Exception e)
				{
				}
				localIntent.putExtra("SelectedColor", x);
				// 3058 is the request code. The next line casts this to NewCanvasDialog, so only
				// that subclass may reach here, and stores the chosen size with it.
				ActivityLaunchThrottle.startActivityThrottled(this.activity, localIntent, 3058);
				((ActivityMain) this.activity).colorPickCallback = new SaveSizeListener((NewCanvasDialog) this, selectedSize);
				// Closing through cancel also resets the window alpha and dim.
				cancel();
			}
		}
		else if (paramView.getId() == R.id.cancelbutton)
		{
			cancel();
		}
	}

	@Override
	public final void show()
	{
		// The dimming happens after super.show, on the activity's own window.
		super.show();
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.5f;
		lp.dimAmount = 0.5f;
		activity.getWindow().setAttributes(lp);
	}
}
