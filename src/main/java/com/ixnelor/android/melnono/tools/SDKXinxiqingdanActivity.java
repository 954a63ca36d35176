/*
 * Shows the third-party SDK list page in a portrait WebView with translucent status and navigation
 * bars. onCreate configures the WebView, shows a non-cancelable loading dialog, then starts an
 * SdkInfoLoader with this activity. messageHandler loads any URL string arriving in a Message's
 * obj into the WebView. The dialog closes when page progress exceeds 90, setup errors are
 * swallowed, and onDestroy releases the WebView.
 */
package com.ixnelor.android.melnono.tools;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixnelor.android.melnono.R;
import com.ixnelor.android.melnono.ad.MyAdActivity;

import app.ui.ProgressDialog;

import app.ui.SdkInfoLoader;
import app.ui.TouchAlphaListener;

public class SDKXinxiqingdanActivity extends MyAdActivity {

    @Override
    public final void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_sdkxinxiqingdan);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 声明沉浸式
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // 绑定返回按钮
        ImageView imageView = (ImageView) findViewById(R.id.backview);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        imageView.setOnTouchListener(new TouchAlphaListener(imageView));
        // 收到消息后加载其中的链接
        messageHandler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                // The handler uses the no-argument Handler constructor inside onCreate, so this
                // runs on the main thread where the WebView lives; obj must be a String or the
                // cast throws ClassCastException.
                webView.loadUrl((String) msg.obj);
            }
        };
        // 加载页面
        webView = (WebView) findViewById(R.id.webview);
        try {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            // 跳转的链接仍在当前WebView中打开
            webView.setWebViewClient(new SDKXinxiqingdanWebViewClient());
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public final void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress > 90)
                        loadingDialog.cancel();
                }

            });
            // 显示加载对话框
            loadingDialog = new ProgressDialog(SDKXinxiqingdanActivity.this);
            loadingDialog.setCancelable(false);
            // Plain show is used here, and within this class only the progress callback above
            // cancels the dialog.
            loadingDialog.show();
            new SdkInfoLoader(SDKXinxiqingdanActivity.this).start();
        } catch (Throwable ignored) {
        }
    }

    public ProgressDialog loadingDialog;
    public Handler messageHandler;
    public WebView webView;

    @Override
    public final void onDestroy() {
        if (webView != null)
            webView.destroy();
        super.onDestroy();
    }
}
