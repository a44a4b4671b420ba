/*
 * Keeps link navigation inside the given WebView: each requested URL is loaded into the same view,
 * and returning true reports it as handled.
 */
package com.bratetix.commonapp.widget.activity.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TermsWebViewClient extends WebViewClient {
    final TiaoKuanWebActivity activity;

    TermsWebViewClient(TiaoKuanWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
