/*
 * Web view listener for H5SingleActivity: it sends an encrypted current UTC millisecond timestamp
 * as the user agent. After each load it calls the page's fromAppGetShare script, and it copies
 * every received page title into the activity's title view.
 */
package com.bratetix.commonapp.widget.activity.web;

import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.tbs.listener.WebViewListener;

import lib.util.DateUtil;

class H5SingleShareCallback extends WebViewListener {
    final H5SingleActivity activity;

    H5SingleShareCallback(H5SingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getUserAgent() {
        return HttpHelper.encrypt(String.valueOf(DateUtil.getCurrentUtcMS()), HttpHelper.timeKey);
    }

    @Override
    public void onPageFinished(String url) {
        super.onPageFinished(url);
        activity.webView.callJs("fromAppGetShare");
    }

    @Override
    public void onReceivedTitle(String title) {
        super.onReceivedTitle(title);
        activity.titleView.setText(title);
    }
}
