/*
 * Settings screen with several actions. A back button closes it, and one entry clears the temp and
 * cache directories and confirms with a dialog. Another entry copies a string resource to the
 * clipboard and shows it, and a button opens GerenxinxiActivity. The app's version name is also
 * displayed.
 */
package com.ixnelor.android.melnono;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnelor.android.melnono.tools.GerenxinxiActivity;

import app.melnono.editor.MelnonoApplication;
import app.ui.FileUtils;
import app.ui.ScreenUtil;
import app.ui.TouchAlphaListener;

public class SetActivity extends Activity {
	
	@Override
	public final void onRestart() {
		super.onRestart();
	}
	@Override
	public final void onStart() {
		super.onStart();
		// This check runs on every start, including a return from another screen, so the screen
		// closes whenever channelChecked is set.
		if (MelnonoApplication.channelChecked){
			finish();
		}
	}
@Override
public final void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	setContentView(R.layout.activity_set);
	// Tablets are locked to landscape.
	if (ScreenUtil.isTablet(this)){
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
	findViewById(R.id.backview).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			SetActivity.this.finish();
			
		}
	});

	
	findViewById(R.id.clearcachetext).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Only the contents of the two directories are deleted; the confirmation dialog is
			// built once both calls return.
			FileUtils.deleteContents(MelnonoApplication.getTempDir(), null, false);
			FileUtils.deleteContents(MelnonoApplication.instance.getCacheDir().getAbsolutePath(), null, false);
			new SetActivityClearCacheDialog(SetActivity.this, SetActivity.this.getResources().getString(R.string.qingliwanbi)).show();
			
		}
	});
	
	findViewById(R.id.qqtext).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The clipboard gets the string resource under the label "qq", and the dialog shows
			// that string followed by another resource text.
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			String qq = getResources().getString(R.string.qq);
			ClipData clip = ClipData.newPlainText("qq", qq);
			clipboard.setPrimaryClip(clip);
			new SetActivityCopiedDialog(SetActivity.this, qq + getResources().getString(R.string.yifuzhii)).show();
		}
	});
	findViewById(R.id.qqtext).setOnTouchListener(new TouchAlphaListener(findViewById(R.id.qqtext)));
	
	View yinsibutton = findViewById(R.id.yinsibutton);
	yinsibutton.setOnTouchListener(new TouchAlphaListener(yinsibutton));
	yinsibutton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Activity activity = SetActivity.this;
			activity.startActivity(new Intent(activity, GerenxinxiActivity.class));
			
		}
	});
	
	// A null or empty versionName leaves just "Version:". If the package lookup fails, the text
	// view keeps its layout text.
	try {
		TextView v = (TextView) findViewById(R.id.versionview);
		PackageInfo info = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
		String appVersionName = info.versionName;
		v.setText("Version:" + (appVersionName != null && appVersionName.length() > 0 ? appVersionName : ""));
	} catch (PackageManager.NameNotFoundException e) {
		
	}
}
}
