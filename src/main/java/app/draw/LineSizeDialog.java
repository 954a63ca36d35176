/*
 * Dialog for choosing a line width from 1 to 500. A digits-only text field and a seek bar
 * (progress = width - 1) are kept in step by SizeTextWatcher and LineSizeSeekListener, and both
 * report the width through onSizeChanged. The starting value comes from
 * SettingsLoader.loadLineSize. OK saves the width to linesize.opt, applies it and reselects the
 * current shape; cancel only reselects the shape. show and cancel dim and restore the activity's
 * window, not the dialog's.
 */
package app.draw;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ui.FileUtils;
import app.ui.ScreenUtil;
import app.ui.TouchAlphaListener;
import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.LineSizePreviewDialog;
import com.ixnelor.android.melnono.R;
import com.ixnelor.android.melnono.tools.file.SAFFile;

public abstract class LineSizeDialog extends Dialog implements
    View.OnClickListener
{

    public TextView okButton;
    public TextView cancelButton;
    public EditText sizeEdit;
    public SeekBar sizeSeekBar;
    public Activity activity;
    /**
     * Guard shared by the text watcher and the seek listener. Whichever is writing sets it, so the
     * other returns instead of writing back and looping.
     */
    public boolean updating = false;

    public LineSizeDialog(final ActivityMain context)
    {
        super(context, R.style.Theme_dialog);
        this.activity = context;
        setContentView(R.layout.dialog_huabi_cuxi);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕解析度
        lp.alpha = 0.95f; // 透明度
        lp.gravity = Gravity.CENTER;
        lp.width = (int) (d.widthPixels * ScreenUtil.getDialogWidthRatio(context)); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        dialogWindow.setAttributes(lp);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialogWindow.getDecorView().setOnTouchListener(new WindowDragListener(dialogWindow));
        okButton = (TextView) findViewById(R.id.okbutton);
        okButton.setText(context.getResources().getString(R.string.queding));
        okButton.setOnClickListener(this);
        cancelButton = (TextView) findViewById(R.id.cancelbutton);
        cancelButton
            .setText(context.getResources().getString(R.string.quxiao));
        cancelButton.setOnClickListener(this);
        sizeEdit = (EditText) findViewById(R.id.sizeview);
        sizeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // This is set before the watcher is attached, so this initial 0 does not reach
        // SizeTextWatcher.
        sizeEdit.setText("0");
        // Only digits can be typed, so a minus sign never reaches the watcher; an empty field can
        // still occur and is ignored there.
        sizeEdit.setKeyListener(DigitsKeyListener
            .getInstance("0123456789"));
        sizeEdit.addTextChangedListener(new SizeTextWatcher(this));
        sizeSeekBar = (SeekBar) findViewById(R.id.line_size_seekbar_id);
        // A maximum of 499 gives sizes 1 to 500, the same bound the text watcher clamps typed
        // values to.
        sizeSeekBar.setMax(499);
        // The listener is attached before setProgress below, so a stored width other than 1
        // changes the progress and fires it, which fills the text field and calls onSizeChanged.
        sizeSeekBar.setOnSeekBarChangeListener(new LineSizeSeekListener(this));
        int progress = SettingsLoader.loadLineSize();
        if(progress<=0)
            progress=1;
        // A stored width of 12 gives progress 11; a stored width of 0 or less is raised to 1 and
        // gives progress 0.
        sizeSeekBar.setProgress(progress-1);
        okButton.setOnTouchListener(new TouchAlphaListener(okButton));

        cancelButton.setOnTouchListener(new TouchAlphaListener(cancelButton));

        // Touching outside does not close the dialog and neither does the back key, so onClick is
        // the only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

    }

    public abstract void onSizeChanged(int s);


    @Override
    public void onClick(View v)
    {
        // Cancelling first restores the activity window's alpha and dim before the line size is
        // applied.
        cancel();
        if (v.getId() == R.id.okbutton)
        {
        	// Concrete instances are always LineSizePreviewDialog, which provides the owning activity.
        	LineSizePreviewDialog ztcb = (LineSizePreviewDialog) this;
        	// Width = progress + 1, so the 0..499 bar maps to widths 1..500.
        	int size = ztcb.sizeSeekBar.getProgress()+1;
            FileUtils.writeText(new SAFFile(SettingsLoader.folder+"linesize.opt"),
				String.valueOf(size));
            
            ztcb.owner.main.applyLineSize();
            // Reselecting the paint view's current shape runs on both buttons, after the new size
            // is applied when OK was pressed.
            ztcb.owner.main.selectShape(ztcb.owner.main.paintView.getDrawShape());
        }
        else if (v.getId() == R.id.cancelbutton)
        {
        	LineSizePreviewDialog ztcb = (LineSizePreviewDialog) this;
        	ztcb.owner.main.selectShape(ztcb.owner.main.paintView.getDrawShape());
        }
    }

    @Override
    public void show()
    {
        super.show();
        // These settings change the activity's window behind the dialog, which becomes 0.9 alpha,
        // not the dialog window itself.
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.9f;
        lp.dimAmount = 0.9f;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void cancel()
    {
        super.cancel();
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        // Both values go back to 1.0 whichever button closed the dialog, since onClick always
        // calls cancel.
        lp.dimAmount = 1.0f;
        activity.getWindow().setAttributes(lp);
    }

}
