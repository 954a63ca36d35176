/*
 * Shows a scrollable text page with a back arrow that closes it; the text comes from the layout
 * and is swapped for the English string when the app is not in Chinese.
 */
package com.ixnelor.android.melnono.tools;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelor.android.melnono.R;

import app.melnono.editor.MelnonoApplication;

import app.ui.TouchAlphaListener;

public class XieyiActivity extends Activity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_xieyi);
		ImageView backView = ((ImageView) this.findViewById(R.id.backview));
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				XieyiActivity.this.finish();
			}
		});
		backView.setOnTouchListener(new TouchAlphaListener(backView));

		TextView textView = (TextView) findViewById(R.id.center_content);
        // Only non-Chinese locales replace the text; otherwise the layout's own text stays.
        if (!MelnonoApplication.isChinese())
        	textView.setText(getString(R.string.xieyi_content_en));
		// Lets the TextView scroll its long text by itself.
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

}
