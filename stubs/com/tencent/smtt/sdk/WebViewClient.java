// Stand-in for the X5 (Tencent TBS) web view SDK: WebViewClient. The stand-in WebView calls these from the
// system web view's client, passing itself as the view.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
