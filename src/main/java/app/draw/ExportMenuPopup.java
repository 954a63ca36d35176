/*
 * Builds the export menu as a popup with a fixed width of 200 dp and a height that wraps its
 * content. It is focusable and closes when the user touches outside it. Its two buttons, export
 * all and export selected, each get a click listener built with this popup and a
 * TouchAlphaListener for press feedback. The listeners cast the popup to MainExportPopup, so the
 * concrete popup must be that subclass.
 */
package app.draw;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.ui.ScreenUtil;
import app.ui.TouchAlphaListener;
import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.R;

public abstract class ExportMenuPopup extends PopupWindow
{

	public ExportMenuPopup(final ActivityMain context
			)
	{
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.menu_paint_export, null);
		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置contentView
		setContentView(view);
		// The width is given in dp and converted with ScreenUtil, so the menu keeps the same
		// physical size on different screen densities.
		setWidth(ScreenUtil.dpToPx(context, 200));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// 设置弹框是否可点击
		setOutsideTouchable(true);
		update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹框的背景
		setBackgroundDrawable(dw);

		// 设置弹框弹出和退出时的动画效果
		setAnimationStyle(R.style.AnimationPreview);
		

		// 设置监听
		View filViewFullPng = view.findViewById(R.id.fullallpngbutton);
		// Each listener keeps this popup so it can dismiss the menu before opening its dialog.
		filViewFullPng.setOnClickListener(new ExportAllClickListener(this));
		filViewFullPng.setOnTouchListener(new TouchAlphaListener(filViewFullPng));
		
		View filViewFullPng2 = view.findViewById(R.id.selectallpngbutton);
		filViewFullPng2.setOnClickListener(new ExportSelectedClickListener(this));
		filViewFullPng2.setOnTouchListener(new TouchAlphaListener(filViewFullPng2));
		

		
		
	}

}
