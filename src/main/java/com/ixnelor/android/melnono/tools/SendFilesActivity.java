/*
 * Lists the apps that accept a multiple-image share as a three-column grid of icons and labels,
 * then sends the file named by the "filepath" extra to whichever app is tapped. onCreate reads the
 * extras, builds the grid and records each clickable cell's ResolveInfo in infoByView, which
 * onClick uses to build an explicit ACTION_SEND intent. When "needzip" is set, a background thread
 * first zips the file to filepath plus ".zip" and reports to SendHandler on the main thread
 * through arg1 codes. The handler shows a wait dialog, then either launches the intent or gives
 * up, and finishes the activity in both cases.
 */
package com.ixnelor.android.melnono.tools;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ixnelor.android.melnono.R;
import com.ixnelor.android.melnono.tools.file.SAFFile;

import app.ui.ProgressDialog;
import app.ui.TouchAlphaListener;
import app.ui.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendFilesActivity extends Activity implements OnClickListener {
	/**
	 * Maps each clickable cell built in onCreate to the ResolveInfo it shows; filler cells get no
	 * click listener, so onClick always finds an entry here.
	 */
	public HashMap infoByView = new HashMap<>();

	/**
	 * Passed to ZipUtils.zipEntries when zipping; onCreate fills it with the "filepath" file.
	 */
	public Map<String, Map<String, String>> zipEntries = null;
	/**
	 * Set from the "needzip" extra; when true, onClick sends filepath + ".zip" and builds that zip
	 * first.
	 */
	public boolean needZip = false;

	/**
	 * With an empty body nothing, not even the views' state, is written to outState.
	 */
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// 不要调用父类的方法。
	}

	/**
	 * Icon side in pixels; onCreate sets it to a sixth of the real screen width (1080 px gives
	 * 180) before any cell is built.
	 */
	public int iconSize = 100;
	/**
	 * Appends one equally weighted cell (weight 1) with the app icon above its label. Filler cells
	 * pass isClick false and stay INVISIBLE, so they still take their third of the row width.
	 */
	public final LinearLayout createAppItem(LinearLayout parent, ResolveInfo resolveInfo, boolean isClick) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
		if (isClick) {
			layout.setOnClickListener(this);
		} else {
			layout.setVisibility(View.INVISIBLE);
		}
		
		parent.addView(layout);

		ImageView imageView = new ImageView(this);
		layout.addView(imageView);
		imageView.setLayoutParams(new LayoutParams(iconSize, iconSize));
		imageView.setImageDrawable(resolveInfo.loadIcon(getPackageManager()));

		TextView textView = new TextView(this);
		layout.addView(textView);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(13);
		textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		textView.setText(resolveInfo.loadLabel(getPackageManager()));
		return layout;
	}

	@Override
	public void onClick(View v) {
		// Marks the tapped cell as pressed.
		v.setBackgroundColor(Color.rgb(234, 234, 234));
		SAFFile sendPackaeFile = null;
		Intent intent = new Intent("android.intent.action.MAIN", null);
		intent.addCategory("android.intent.category.LAUNCHER");
		PackageManager pm = getPackageManager();
		List<PackageInfo> appInformation = pm.getInstalledPackages(0);
		// The send goes ahead only if this app's own package turns up among the installed
		// packages.
		for (PackageInfo packageinfo : appInformation) {
			if (packageinfo.applicationInfo.packageName.equals(getPackageName())) {
				sendPackaeFile = new SAFFile(packageinfo.applicationInfo.sourceDir);
				break;
			}
		}

		if (sendPackaeFile != null) {
			final ResolveInfo info = (ResolveInfo) infoByView.get(v);
			ActivityInfo activity = info.activityInfo;
			String packageNameTemp = activity.packageName;
			String className = activity.name;

			final Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
			// An explicit component sends the intent straight to the tapped app, with no chooser.
			sendIntent.setComponent(new ComponentName(packageNameTemp, className));
			sendIntent.setType("*/*");
			String sendFilePath = getIntent().getStringExtra("filepath");
			// For example, "/x/a.txt" becomes "/x/a.txt.zip" when zipping.
			final File fileToSend = new File(needZip ? sendFilePath + ".zip" : sendFilePath);
			Uri uri = SAFFile.getReadUriFile(fileToSend);
			sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

			if (needZip) {
				new Thread() {
					@Override
					public void run() {
						Message msg = new Message();// 用于向主线程发报告
						// Code 101 is posted before zipping starts, so the wait dialog is up while
						// the work runs.
						msg.arg1 = 101;
						handler.sendMessage(msg);

						// A fresh Message, since the first one now belongs to the queue; it
						// reports 102 by default and 103 if zipping throws.
						msg = new Message();
						msg.arg1 = 102;
						msg.obj = sendIntent;
						try {
							ZipUtils.zipEntries(zipEntries, fileToSend);
						} catch (Exception e) {
							msg.arg1 = 103;
						}
						
						handler.sendMessage(msg);
					}
				}.start();

			} else {
				// Closes any wait dialog still showing before handing off and finishing.
				if (progressDialog != null) {
					progressDialog.cancel();
				}

				startActivity(sendIntent);
				finish();
			}
		}
	}

	public ProgressDialog progressDialog = null;
	public SendHandler handler = null;

	/**
	 * Created in onCreate on the main thread, so handleMessage runs there and may touch views. 101
	 * and 111 show a non-cancelable wait dialog titled per code, 102 launches the Intent in obj,
	 * 103 quits without sending; other codes are ignored.
	 */
	class SendHandler extends Handler {
		@Override
		public void handleMessage(final Message msg) {
			int action = msg.arg1;
			if (action == 101 || action == 111) {
				progressDialog = new SendWaitDialog(SendFilesActivity.this);

				String title = "";
				if (msg.arg1 == 101) {
					title = getString(R.string.zhengzaiyasuo);
				} else if (msg.arg1 == 111) {
					title = getString(R.string.wenjianchulizhong);
				}

				progressDialog.setTitle(title);
				progressDialog.setCancelable(false);
				progressDialog.show();
			} else if (action == 102) {
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				
				startActivity((Intent)msg.obj);
				finish();
			} else if (action == 103) {
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				
				finish();
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_selectapk);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 透明状态栏
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); // 透明导航栏
		
		Intent intent = this.getIntent();
		needZip = intent.getBooleanExtra("needzip", false);
		
		String title = intent.getStringExtra("title");
		// Only a non-blank title replaces the layout's default heading.
		if (title != null && !title.trim().isEmpty()) {
			((TextView)findViewById(R.id.fenxiangtitle)).setText(title);
		}

		ImageView backView = ((ImageView) this.findViewById(R.id.backview));
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SendFilesActivity.this.finish();
			}
		});
		backView.setOnTouchListener(new TouchAlphaListener(backView));
		
		if (needZip) {
			// The file named by "filepath" goes to the root of the zip that onClick sends.
			HashMap<String, String> files = new HashMap<>();
			files.put(intent.getStringExtra("filepath"), "");
			zipEntries = new HashMap<>();
			zipEntries.put("", files);
		}
		
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.yycontainer);
		LinearLayout item = null;

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getRealMetrics(dm);
		iconSize = dm.widthPixels / 6;
		
		Intent sendAppIntent = null;
		sendAppIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		sendAppIntent.addCategory(Intent.CATEGORY_DEFAULT);
		sendAppIntent.setType("image/*");
		ArrayList<ResolveInfo> appResolveInfos = new ArrayList<>();
		PackageManager pm = this.getPackageManager();
		List<ResolveInfo> infos = pm.queryIntentActivities(sendAppIntent, 0);
		for (ResolveInfo resolveInfo : infos) {
			String pkg = resolveInfo.activityInfo.packageName;
			// Matches for the two prefixes are inserted at index 0, so they lead the grid; each
			// later match goes in front of earlier ones.
			if (pkg.startsWith("com.tencent.mobileqq")) {
				appResolveInfos.add(0, resolveInfo);
				continue;
			}
			
			if (pkg.startsWith("com.tencent.mm")) {
				appResolveInfos.add(0, resolveInfo);
				continue;
			}
			
			appResolveInfos.add(resolveInfo);
		}
		
		// Pads the last row to three cells: 7 apps give yushu 1 and buwei 2, so the loop runs to
		// 9; an empty list gives 0 and no rows.
		int yushu = appResolveInfos.size() % 3;
		int buwei = yushu == 0 ? 0 : 3 - yushu;
		ResolveInfo resolveInfo = null;
		for (int i = 0; i < (appResolveInfos.size() + buwei); ++i) {
			if (i >= appResolveInfos.size()) {
				// Filler cells reuse the last real ResolveInfo and go into the last row.
				createAppItem(item, resolveInfo, false);
				continue;
			}
			
			resolveInfo = (ResolveInfo) appResolveInfos.get(i);
			// Every third app starts a new horizontal row.
			if (i % 3 == 0) {
				item = new LinearLayout(this);
				item.setOrientation(LinearLayout.HORIZONTAL);
				item.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				linearLayout.addView(item);
			}

			LinearLayout createLayout = createAppItem(item, resolveInfo, true);
			infoByView.put(createLayout, resolveInfo);
		}

		// onClick posts to this handler, so it has to exist before any cell can be tapped.
		handler = new SendHandler();
	}

}
