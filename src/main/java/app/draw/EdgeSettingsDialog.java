/*
 * Builds a centred, draggable dialog with two sliders, similarity and edge, and OK and cancel
 * buttons. Both slider listeners, and show, call the subclass's onEdgeChanged hook with the
 * current values so it can update a preview. OK closes the dialog and starts an asynchronous fill
 * on the paint view at the subclass's start point with the chosen values. Cancel starts the same
 * call with false and zeros. Showing dims what is behind the dialog to 0.5, and cancelling sets
 * the dim amount to 1.
 */
package app.draw;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;


import app.melnono.editor.BucketFillEdgeDialog;
import app.ui.ScreenUtil;
import app.ui.TouchAlphaListener;

import com.ixnelor.android.melnono.R;

/**
 * Dialog for the similarity (0..100, default 30) and edge (0..20, default 0) settings. Subclasses
 * must be BucketFillEdgeDialog.
 */
public abstract class EdgeSettingsDialog extends Dialog implements
		View.OnClickListener {

    public TextView jinsiText;
    public SeekBar jinsiSeekBar;
    public TextView bianyuanText;
    public SeekBar bianyuanSeekBar;
    public TextView okButton;

    public TextView cancelButton;

    public EdgeSettingsDialog(Context context) {
		super(context, R.style.Theme_dialog );
		setContentView(R.layout.dialog_youqitong_set );
		Window dialogWindow = getWindow();

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		float deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
		// The width is a fraction of the screen width. For example, a 1080-pixel screen and a
		// ratio of 0.8 give 864 pixels. The height wraps its content.
		lp.width = (int) (deviceWidth * ScreenUtil.getDialogWidthRatio(context));
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		lp.alpha = 0.95f;
		dialogWindow.setAttributes(lp);

		getWindow().setBackgroundDrawableResource(android.R.color.transparent);// 使背景全透明

		okButton = (TextView) findViewById(R.id.okbutton);
		okButton.setText(context.getResources().getString(R.string.queding));
		okButton.setOnClickListener(this);

		cancelButton = (TextView) findViewById(R.id.cancelbutton);
		cancelButton.setText(context.getResources().getString(R.string.quxiao));
		cancelButton.setOnClickListener(this);

		okButton.setOnTouchListener(new TouchAlphaListener(okButton));
		cancelButton.setOnTouchListener(new TouchAlphaListener( cancelButton ) );

		View view = dialogWindow.getDecorView();
	    // Touches on the decor view go to WindowDragListener, which is given the window so the
	    // dialog can be moved.
	    view.setOnTouchListener(new WindowDragListener(dialogWindow));

	    jinsiText = (TextView) findViewById(R.id.jinsidudittext);
	    bianyuanText = (TextView) findViewById(R.id.bianyuanedittext);
		jinsiSeekBar = (SeekBar) findViewById(R.id.jinsiduseekbar);
	    jinsiSeekBar.setMax(100);
	    jinsiSeekBar.setProgress(30);
	    jinsiText.setText(String.valueOf(30));		
	    // Both listeners are built with this object cast to BucketFillEdgeDialog, so constructing
	    // any other subclass throws ClassCastException here, before construction finishes.
	    jinsiSeekBar.setOnSeekBarChangeListener( new JinsiSeekListener( (BucketFillEdgeDialog) this ) );

	    bianyuanSeekBar = (SeekBar) findViewById(R.id.bianyuanseekbar);
	    bianyuanSeekBar.setMax( 20 );
	    bianyuanSeekBar.setProgress(0);
	    bianyuanText.setText( "0" );
	    bianyuanSeekBar.setOnSeekBarChangeListener(new BianyuanSeekListener( (BucketFillEdgeDialog) this ) );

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
		// Cancelling first closes the dialog and resets the dim amount. The seek bars keep their
		// progress, so the values read next are still the chosen ones.
		cancel();
		if (v.getId() == R.id.okbutton) {
			int jinsi = jinsiSeekBar.getProgress();
			int bianyuan = bianyuanSeekBar.getProgress();
			BucketFillEdgeDialog task = (BucketFillEdgeDialog) this;
			// True applies the fill at the point the subclass recorded, using similarity 0..100
			// and edge 0..20 taken straight from the slider progress.
			task.main.paintView.applyPointsAsync(true, task.startX, task.startY,
					jinsi, bianyuan);
		} else if (v.getId() == R.id.cancelbutton) {
			((BucketFillEdgeDialog) this).main.paintView.applyPointsAsync(false, 0, 0, 0, 0);
		}
	}

	@Override
	public void show() {
		// Sends the defaults once so the preview matches before any slider moves; not from the
		// constructor, where the subclass has not yet set its fields.
		onEdgeChanged(jinsiSeekBar.getProgress(), bianyuanSeekBar.getProgress());
		// The dim amount is set after super.show, so the window's attributes already exist and the
		// change takes effect on the shown window.
		super.show();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.dimAmount = 0.5f;
		getWindow().setAttributes(params);
	}
	/**
	 * Called by both slider listeners on every progress change and once by show. It receives the
	 * similarity value first, then the edge value.
	 */
	public abstract void onEdgeChanged(int jinsi, int bianyuan );

}
