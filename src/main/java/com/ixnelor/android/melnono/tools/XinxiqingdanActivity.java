/*
 * A fixed-portrait page with translucent status and navigation bars, drawn from its layout, whose
 * back arrow closes it.
 */
package com.ixnelor.android.melnono.tools;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixnelor.android.melnono.R;
import com.ixnelor.android.melnono.ad.MyAdActivity;

import app.ui.TouchAlphaListener;

public class XinxiqingdanActivity extends MyAdActivity implements OnClickListener {
	/**
	 * With an empty body nothing, not even the views' state, is written to outState.
	 */
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// 不要调用父类的方法。
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_xinxiqingdan);

		// Locks this page to portrait whatever the device orientation.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 透明状态栏
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); // 透明导航栏

		ImageView backView = ((ImageView) this.findViewById(R.id.backview));
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				XinxiqingdanActivity.this.finish();
			}
		});
		backView.setOnTouchListener(new TouchAlphaListener(backView));
	}

	@Override
	public void onClick(View v) {

	}
}
