/*
 * Base dialog for a colour cutout effect with a tolerance seek bar (0..100, starting at 20), an
 * edge seek bar (0..10, starting at 0), a source colour field and a destination colour field. The
 * constructor wires the controls and calls onColorsChanged once so a preview appears straight
 * away. The edge and tolerance listeners call onColorsChanged again on every move. onClick always
 * closes the dialog first, then sends either the chosen settings or a cancel request to the paint
 * view's applyEffectAsync. show and cancel raise and restore the dim amount of the dialog's own
 * window.
 */
package app.draw;

import app.ui.TouchAlphaListener;

import android.app.Dialog;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import color.ColorCodec;
import app.ui.ScreenUtil;
import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.CutOutColorEffectDialog;
import com.ixnelor.android.melnono.R;

public abstract class CutoutDialog extends Dialog implements
    View.OnClickListener
{

    public TextView okButton;
    public TextView cancelButton;
    public TextView toleranceText;
    public TextView edgeText;
    public SeekBar toleranceSeekBar;
    public SeekBar edgeSeekBar;
    public EditText srcColorText;
    public EditText destColorText;
    /** Set first, as the preview below runs before a subclass has set its own fields. */
    public final ActivityMain activity;

    /**
     * s is the source colour text; it is shown in srcColorText and decoded with
     * ColorCodec.parseColors whenever the values are gathered.
     */
    public CutoutDialog(final ActivityMain context, String s)
    {
        super(context, R.style.Theme_dialog);
        this.activity = context;
        setContentView(R.layout.dialog_koutu_set);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕解析度
        // The width is a fraction of the screen width; with 1080 pixels and a ratio of 0.8 the
        // dialog would be 864 pixels wide.
        lp.width = (int) (d.widthPixels * ScreenUtil.getDialogWidthRatio(context)); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        lp.alpha = 0.95f; // 透明度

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

        okButton.setOnTouchListener(new TouchAlphaListener(okButton));
        cancelButton.setOnTouchListener(new TouchAlphaListener(cancelButton));
        toleranceText = (TextView) findViewById(R.id.jinsidudittext);
        edgeText = (TextView) findViewById(R.id.bianyuanedittext);
        toleranceSeekBar = (SeekBar) findViewById(R.id.jinsiduseekbar);
        toleranceSeekBar.setMax(100);
        toleranceSeekBar.setProgress(20);
        toleranceText.setText(String.valueOf(20));
        // Both seek listeners take a CutOutColorEffectDialog, so building any other subclass fails
        // with a ClassCastException here.
        toleranceSeekBar
            .setOnSeekBarChangeListener(new ToleranceSeekListener((CutOutColorEffectDialog) this));
        edgeSeekBar = (SeekBar) findViewById(R.id.bianyuanseekbar);
        edgeSeekBar.setMax(10);
        edgeSeekBar.setProgress(0);
        
        edgeText.setText(String.valueOf("0"));
        edgeSeekBar
        .setOnSeekBarChangeListener(new EdgeSeekListener((CutOutColorEffectDialog) this));
        srcColorText = (EditText) findViewById(R.id.srccolortext);
        srcColorText.setText(s);

        destColorText = (EditText) findViewById(R.id.destcolortext);

        // Only the buttons close the dialog, so applyEffectAsync is always reached through onClick.
        setCanceledOnTouchOutside(false);
        
        int p =  toleranceSeekBar.getProgress();
        int edgeProgress = edgeSeekBar.getProgress();
        int rgb[] = ColorCodec.parseColors(srcColorText.getText().toString());
        String dColor = destColorText.getText().toString();
        // destColorText has not been filled at this point, so parsing normally throws and the
        // preview starts with destination colour 0.
        int destColor = 0;
		try
		{
			destColor = Color.parseColor(dColor);
		}
		catch (Exception e)
		{
		}
		onColorsChanged(p,edgeProgress,destColor,rgb);
    }

    /**
     * Receives the tolerance progress, the edge progress, the destination colour as an int and the
     * decoded source colours, both for the preview and after each seek bar change.
     */
    public abstract void onColorsChanged(int p,int ep,int dColor,int rgb[]);

    @Override
    public void onClick(View v)
    {
        // Closing comes first so the dim amount is reset before the effect starts, whichever
        // button was pressed.
        cancel();
        // OK reads every control again at click time and starts the effect with true. The cancel
        // branch passes false with zeros and a null colour array, and the cast means only a
        // CutOutColorEffectDialog reaches the paint view.
        if (v.getId() == R.id.okbutton)
        {
        	int p =  toleranceSeekBar.getProgress();
        	int edgeProgress = edgeSeekBar.getProgress();
            int rgb[] = ColorCodec.parseColors(srcColorText.getText().toString());
            String dColor = destColorText.getText().toString();
            // The destination colour stays 0 when its text is empty or is not a colour that
            // Color.parseColor accepts.
            int d = 0;
    		try
    		{
    			d = Color.parseColor(dColor);
    		}
    		catch (Exception e)
    		{
    		}
            ((CutOutColorEffectDialog) this).holder.owner.main.paintView
            		.applyEffectAsync(true,p,edgeProgress,rgb,d);
        }
        else if (v.getId() == R.id.cancelbutton)
        {
        	((CutOutColorEffectDialog) this).holder.owner.main.paintView
        		.applyEffectAsync(false,0,0,null,0);
        }
    }

    @Override
    public void show()
    {
        // The dim amount is changed after super.show so it applies to the window that has just
        // been shown.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void cancel()
    {
        super.cancel();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Resets the dim amount to 1.0, the value onClick relies on by calling cancel for both
        // buttons.
        lp.dimAmount = 1.0f;
        getWindow().setAttributes(lp);
    }

}
