/*
 * Modal two-button dialog that shows a single message and lets subclasses supply onPositiveClick
 * and onNegativeClick. The constructor sizes and centers the window and routes both buttons to
 * onClick, which closes the dialog and then dispatches by button id. show and cancel are final and
 * set the dialog window's dim amount after the base Dialog behavior runs.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixnelor.android.melnono.R;

public abstract class ConfirmDialog extends Dialog implements View.OnClickListener {
    /**
     * The constructor finds both buttons in the layout and sets their texts from string resources;
     * they are public so subclasses can change them after construction.
     */
    public TextView okButton,cancelButton;

    public ConfirmDialog(final Activity activity, String msg) {
        super(activity, R.style.Theme_dialog);
        setContentView(R.layout.dialog_xunwen_title);
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        float width = activity.getResources().getDisplayMetrics().widthPixels;
        // The width is a fraction of the screen width in pixels, so a ratio of 0.8 on a 1080-pixel
        // screen gives 864 pixels; the height follows the content.
        params.width = (int) (ScreenUtil.getDialogWidthRatio(activity) * width);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);
        getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        ((TextView) findViewById(R.id.messagetext)).setText(msg);
        okButton = (TextView) findViewById(R.id.okbutton);
        okButton.setText(activity.getResources().getString(R.string.shide));
        okButton.setOnClickListener(this);
        cancelButton = (TextView) findViewById(R.id.cancelbutton);
        cancelButton.setText(activity.getResources().getString(R.string.fou));
        cancelButton.setOnClickListener(this);
        okButton.setOnTouchListener(new TouchAlphaListener(okButton));
        cancelButton.setOnTouchListener(new TouchAlphaListener(cancelButton));
        // Outside taps and the back key are both ignored, so the two buttons are the only way to
        // close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public abstract void onNegativeClick();
    public abstract void onPositiveClick();

    @Override
    public final void cancel() {
        super.cancel();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 1f;
        getWindow().setAttributes(params);
    }

    @Override
    public final void onClick(View v) {
        // The dialog is closed before the subclass callback runs, so the callback always sees this
        // dialog already dismissed.
        cancel();
        if(v.getId()==R.id.okbutton){
            onPositiveClick();
        }else if(v.getId()==R.id.cancelbutton){
            onNegativeClick();
        }
    }

    @Override
    public final void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
    }
}
