/*
 * Web view listener that WebActivity installs: it sends an encrypted current UTC millisecond
 * timestamp as the user agent. After each load it calls the page's fromAppGetShare script, and it
 * copies each received title into the header.
 */
package com.bratetix.commonapp.widget.activity.web;

import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.tbs.listener.WebViewListener;

import lib.util.DateUtil;
import lib.util.StringUtil;

class WebShareCallback extends WebViewListener {
    final WebActivity activity;

    WebShareCallback(WebActivity activity) {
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
        activity.titleText.setText(title);
        // The page title fills the share title and description only when they are still empty, so
        // values from the intent or from page share callbacks win.
        if (StringUtil.isEmptyOrNull(activity.shareTitle)) {
            activity.shareTitle = title;
        }
        if (StringUtil.isEmptyOrNull(activity.shareDesc)) {
            activity.shareDesc = title;
        }
    }
}
