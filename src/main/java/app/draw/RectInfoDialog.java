/*
 * Lets the user edit a rectangle's start x, start y, width and height in numeric fields. The
 * constructor copies the passed bounds into fields and fills the text boxes, showing right as the
 * width and bottom as the height. On OK, each field is parsed and falls back to the original bound
 * if parsing fails. If ActivityMain accepts the size, the floating view is moved and resized in
 * screen pixels, the effect bounds are updated in image units, and the selection is refreshed. The
 * select-all checkbox fills the fields with the full initial size.
 */
package app.draw;

import app.ui.TouchAlphaListener;

import android.app.Dialog;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.ScreenUtil;
import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.R;
import com.ixnelor.android.melnono.paint.BaseShape;

public abstract class RectInfoDialog extends Dialog implements View.OnClickListener
{

	public TextView okButton, cancelButton;
	public EditText widthText;
	public EditText heightText;
	public EditText startXText;
	public EditText startYText;
	
	/**
	 * These hold the bounds as passed; right and bottom are used as width and height values, both
	 * in the text fields and as parse fallbacks.
	 */
	public int left;
	public int top;
	public int right;
	public int bottom;
	
	/**
	 * Checked by SelectAllListener; it is true by default and nothing here changes it.
	 */
	public boolean selectAll = true;
	
	/**
	 * Full size that select-all writes into the width and height fields.
	 */
	public int initialWidth;
	public int initialHeight;

	public RectInfoDialog(ActivityMain activity, Rect bounds, int w, int h)
	{
		super(activity, R.style.Theme_dialog);
		left = bounds.left;
		top = bounds.top;
		right = bounds.right;
		bottom = bounds.bottom;
		initialWidth = w;
		initialHeight = h;
		setContentView(R.layout.dialog_rect_info_set);

		Window dialogWindow = getWindow();
		LayoutParams lp  = dialogWindow.getAttributes();
		float changdu    = ((ActivityMain) activity).getResources().getDisplayMetrics().widthPixels;
		int linewidth    = (int) (changdu * ScreenUtil.getDialogWidthRatio((ActivityMain) activity));
		lp.width = linewidth;
		lp.alpha = 0.95f;
		lp.height = LayoutParams.WRAP_CONTENT;

		WindowDragListener dragListener=new WindowDragListener(dialogWindow);
		dialogWindow.getDecorView().setOnTouchListener(dragListener);

		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
		getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		okButton = (TextView) findViewById(R.id.okbutton);
		okButton.setText(((ActivityMain) activity).getResources().getString(R.string.queding));
		okButton.setOnClickListener(this);

		cancelButton = (TextView) findViewById(R.id.cancelbutton);
		cancelButton.setText(((ActivityMain) activity).getResources().getString(R.string.quxiao));
		cancelButton.setOnClickListener(this);

		okButton.setOnTouchListener(new TouchAlphaListener(okButton));
		cancelButton.setOnTouchListener(new TouchAlphaListener(cancelButton));

		CheckBox selectAllBtn=(CheckBox)findViewById(R.id.selectallbutton);
		selectAllBtn.setOnCheckedChangeListener(new SelectAllListener(this));
		
		widthText = (EditText) findViewById(R.id.srcwidthtext);
		// Allows at most 5 characters including the minus sign, such as "-9999" or "99999", so
		// parsed values always fit in an int.
		InputFilter[] textFilter=new InputFilter[]{new InputFilter.LengthFilter(5)};
		widthText.setFilters(textFilter);
		widthText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Only digits and minus can be typed; text that is empty or only "-" fails to parse, and
		// the getters then fall back.
		widthText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
		
		heightText = (EditText) findViewById(R.id.srcheighttext);
		heightText.setFilters(textFilter);
		heightText.setInputType(InputType.TYPE_CLASS_NUMBER);
		heightText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));

		widthText.setText(String.valueOf(right));
		heightText.setText(String.valueOf(bottom));

		InputFilter[] textFilter2=new InputFilter[]{new InputFilter.LengthFilter(5)};
		startXText = (EditText) findViewById(R.id.startxtext);
		startXText.setFilters(textFilter2);
		startXText.setInputType(InputType.TYPE_CLASS_NUMBER);
		startXText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
		startXText.setText(String.valueOf(left));

		startYText = (EditText) findViewById(R.id.startytext);
		startYText.setFilters(textFilter2);
		startYText.setInputType(InputType.TYPE_CLASS_NUMBER);
		startYText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
		startYText.setText(String.valueOf(top));

		setCanceledOnTouchOutside(false);
		// Neither an outside touch nor the back key closes the dialog; only the two buttons do.
		setCancelable(false);
		
	}
	
	/**
	 * Any parse failure returns bottom instead; width below works the same way with right.
	 */
	public final int getHeightValue()
	{
		int h;
		try
		{
			h = Integer.valueOf(heightText.getText().toString());
		}
		catch (Exception e)
		{
			h = bottom;
		}
		return h;
	}
	
	public final int getWidthValue()
	{
		int w;
		try
		{
			w = Integer.valueOf(widthText.getText().toString());
		}
		catch (Exception e)
		{
			w = right;
		}
		return w;
	}
	
	/**
	 * Runs the normal cancel, then sets the dim amount back to 1; show sets it to 0.5 again.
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
	public final void show() {
		super.show();
		Window dialogWindow = getWindow();
		LayoutParams lp  = dialogWindow.getAttributes();
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
	}

	@Override
	public final void onClick(View p1)
	{
		// Any click closes the dialog before anything else happens.
		cancel();
		if (p1.getId() == R.id.okbutton)
		{
			// This dialog must be an ActivityMain.RectInfoAction.RectDialog for the cast to
			// succeed.
			ActivityMain.RectInfoAction.RectDialog dialog = (ActivityMain.RectInfoAction.RectDialog) this;
			ActivityMain activity = dialog.action.activity;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.floatView.getLayoutParams();
			// Nothing moves unless the activity accepts the requested width and height.
			if (activity.canResizeFrame(dialog.getWidthValue(), dialog.getHeightValue()))
			{
				int x;
				try
				{
					x = Integer.valueOf(dialog.startXText.getText().toString());
				}
				catch (Exception e)
				{
					x = dialog.left;
				}
				// Converts an image x to an on-screen margin as scale times x minus the horizontal
				// scroll; for example, scale 2, x 50 and scrollX 30 give a margin of 70.
				params.leftMargin = (int) (activity.paintView.getSuofang() * x - activity.hScrollView.getScrollX());
				int y;
				try
				{
					y = Integer.valueOf(dialog.startYText.getText().toString());
				}
				catch (Exception e)
				{
					y = dialog.top;
				}
				params.topMargin = (int) (activity.paintView.getSuofang() * y - activity.vScrollView.getScrollY());
				activity.floatView.setLayoutParams(params);
				// The size is scaled by the same factor, so the floating view matches the
				// rectangle on screen.
				activity.floatView.setSize(activity.paintView.getSuofang() * dialog.getWidthValue(),
											   activity.paintView.getSuofang() * dialog.getHeightValue());
				// Effect bounds stay in image units, and right and bottom take the width and
				// height, using the same convention as the constructor.
				if (activity.effectSettings != null)
				{
					Rect rect = activity.effectSettings.bounds;
					int left;
					try
					{
						left = Integer.valueOf(dialog.startXText.getText().toString());
					}
					catch (Exception e)
					{
						left = dialog.left;
					}
					rect.left = left;
					Rect rect1 = activity.effectSettings.bounds;
					int top;
					try
					{
						top = Integer.valueOf(dialog.startYText.getText().toString());
					}
					catch (Exception e)
					{
						top = dialog.top;
					}
					rect1.top = top;
					activity.effectSettings.bounds.right = dialog.getWidthValue();
					activity.effectSettings.bounds.bottom = dialog.getHeightValue();
				}
				// Translation is reset so that the position comes only from the margins set above.
				activity.floatView.setTranslationX(0f);
				activity.floatView.setTranslationY(0f);
				if (activity.paintView.getDrawShape() instanceof BaseShape)
				{
					((BaseShape) activity.paintView.getDrawShape()).dirty = true;
				}
				activity.onSelectionChanged();
			}
		}
		else if (p1.getId() == R.id.cancelbutton)
		{
			// cancel only closes the dialog
		}
	}

}
