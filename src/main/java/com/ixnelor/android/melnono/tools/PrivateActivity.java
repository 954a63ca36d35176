/*
 * Shows a privacy policy page in a portrait WebView, with a back button and a non-cancelable
 * progress dialog that closes once loading passes 90 percent. The page address starts as one fixed
 * URL. It switches to a second URL when the application allows the channel check and the package's
 * channel meta-data, lowercased, lacks a fixed substring. Any error in the WebView setup is
 * swallowed by the outer catch, and onDestroy releases the WebView.
 */
package com.ixnelor.android.melnono.tools;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixnelor.android.melnono.R;

import app.melnono.editor.MelnonoApplication;

import app.ui.ProgressDialog;
import app.ui.TouchAlphaListener;

public class PrivateActivity extends Activity {

    @Override
    public final void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_private);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 绑定返回按钮
        ImageView imageView = (ImageView) findViewById(R.id.backview);
        imageView.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("SpellCheckingInspection")
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        imageView.setOnTouchListener(new TouchAlphaListener(imageView));
        // 显示页面
        webView = (WebView) findViewById(R.id.taifengwebview);
        try {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            // Links clicked in the page open in this same WebView through PrivateWebViewClient.
            webView.setWebViewClient(new PrivateWebViewClient());
            // 显示提示动画
            progressDialog = new ProgressDialog(PrivateActivity.this);
            progressDialog.setCancelable(false);
            // The dialog cannot be dismissed by the user; the progress callback below cancels it.
            progressDialog.showWithTimeout(null);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public final void onProgressChanged(WebView view, int newProgress) {
                    // This runs on each progress update above 90, so cancel can be called more
                    // than once.
                    if (newProgress > 90)
                        progressDialog.cancel();
                }
            });
            // 加载链接
            String originURL = "http://docs.example/privacypolicy_google_melnono_cn.html";
            // The alternate address is used only when both checks pass; if the package name is not
            // found, the exception is printed and the first address stays.
            if (MelnonoApplication.instance.isChannelAllowed()) {
                try {
                    ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    String channel = appInfo.metaData.getString("UMENG_CHANNEL");
                    if (!channel.toLowerCase().contains("google"))
                        originURL = "http://docs.example/privacypolicy_google_melnono.html";
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            webView.loadUrl(originURL);
        } catch (Throwable ignored) {
        }
    }

    public WebView webView;
    public ProgressDialog progressDialog;

    @Override
    public final void onDestroy() {
        if (webView != null)
            webView.destroy();
        super.onDestroy();
    }
}
