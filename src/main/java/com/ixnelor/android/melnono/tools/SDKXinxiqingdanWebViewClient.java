/*
 * Keeps link navigation inside the same WebView by loading the URL itself and reporting it
 * handled.
 */
package com.ixnelor.android.melnono.tools;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class SDKXinxiqingdanWebViewClient extends WebViewClient {

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
