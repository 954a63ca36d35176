/*
 * Popup menu offering center, left and right options. Each option gets its own click listener,
 * which receives this popup, and a touch-alpha listener. The constructor inflates the menu, sets a
 * 100 dp width with wrapped height, makes the window focusable and outside-touchable, and colors
 * the currently selected option's text red. Subclasses implement onItemSelected.
 */
package app.melnono.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ui.ScreenUtil;
import app.ui.TouchAlphaListener;

import com.ixnelor.android.melnono.ActivityAddText;
import com.ixnelor.android.melnono.R;

public abstract class TextGravityPopup extends PopupWindow {

	public TextGravityPopup(ActivityAddText activity, int selected) {
		super();
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		@SuppressLint("InflateParams")
		View view = inflater.inflate(R.layout.menu_text_grativy, null);
		int screenH = activity.getWindowManager().getDefaultDisplay()
				.getHeight();
		int screenW = activity.getWindowManager().getDefaultDisplay()
				.getWidth();
		setContentView(view);
		// dpToPx turns the fixed 100 dp into pixels for the current screen density.
		setWidth(ScreenUtil.dpToPx(activity, 100.0F));
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		
		// A ColorDrawable with color 0 gives a fully transparent background.
		ColorDrawable dw = new ColorDrawable(0);
		setBackgroundDrawable(dw);

		
		setAnimationStyle(R.style.AnimationPreview);

		
		View centerbutton= (View) view.findViewById(R.id.centerview);
		centerbutton.setOnClickListener(new CenterOptionClickListener(this));
		centerbutton.setOnTouchListener(new TouchAlphaListener(centerbutton));
		
		View leftbutton= (View) view.findViewById(R.id.leftview);
		leftbutton.setOnClickListener(new LeftOptionClickListener(this));
		leftbutton.setOnTouchListener(new TouchAlphaListener(leftbutton));
		
		View rightbutton =  (View) view.findViewById(R.id.rightview);
		rightbutton.setOnClickListener(new RightOptionClickListener(this));
		rightbutton.setOnTouchListener(new TouchAlphaListener(rightbutton));

		// highlight the option that is currently selected
		if(selected == 0)
			((TextView) view.findViewById(R.id.centertext)).setTextColor(Color.RED);
		else if(selected == 1)
			((TextView) view.findViewById(R.id.lefttext)).setTextColor(Color.RED);
		else if(selected == 2)
			((TextView) view.findViewById(R.id.righttext)).setTextColor(Color.RED);
	
	}



	/**
	 * Subclasses receive the chosen option here. The highlight uses 0 for center, 1 for left and 2
	 * for right, and any other selected value highlights nothing.
	 */
	public abstract void onItemSelected(int option);

}
