/*
 * Base class for a one-button message dialog: the constructor sets the layout, message, width and
 * OK button, and a subclass supplies onOkClicked. Back presses and outside touches are disabled,
 * so OK is the only way to close it. show and cancel adjust the window dim after their super
 * calls.
 */
package app.ui;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixnelor.android.melnono.R;
import com.ixnelor.android.melnono.SetActivity;

public abstract class MessageDialog extends Dialog implements View.OnClickListener {

	public TextView okbutton;

	public MessageDialog(SetActivity mainActivity, String s) {
		super(mainActivity, R.style.Theme_dialog);
		setContentView(R.layout.dialog_tishi_title);
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// The width is the screen width times ScreenUtil.getDialogWidthRatio; the height wraps the
		// content.
		float x = mainActivity.getResources().getDisplayMetrics().widthPixels * ScreenUtil.getDialogWidthRatio(mainActivity);
		int y = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		wl.width = (int) x;
		wl.height = y;
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);
		getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		TextView textView = (TextView) findViewById(R.id.messagetext);
		textView.setText(s);

		okbutton = (TextView) findViewById(R.id.okbutton);
		okbutton.setText(mainActivity.getResources().getString(R.string.queding));
		okbutton.setOnClickListener(MessageDialog.this);
		// TouchAlphaListener returns false, so the button's click still reaches onClick.
		okbutton.setOnTouchListener(new TouchAlphaListener(okbutton));

		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	public abstract void onOkClicked();

	@Override
	public final void cancel() {
		super.cancel();
		WindowManager.LayoutParams a = getWindow().getAttributes();
		a.dimAmount = 1f;
		getWindow().setAttributes(a);
	}

	@Override
	public final void onClick(View v) {
		// cancel runs first, so onOkClicked runs with the dialog already closed.
		cancel();
		if (v.getId() == R.id.okbutton) {
			onOkClicked();
		}
	}

	@Override
	public final void show() {
		super.show();
		WindowManager.LayoutParams a = getWindow().getAttributes();
		a.dimAmount = 0.5F;
		getWindow().setAttributes(a);
	}

}
