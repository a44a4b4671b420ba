/*
 * Web view listener for OrderListH5Activity. After each page finishes loading, it runs the page's
 * fromAppGetShare script through the activity's webView.
 */
package com.bratetix.commonapp.module.room.extra.audio.activity;

import com.bratetix.commonapp.util.HttpHelper;

import com.bratetix.tbs.listener.WebViewListener;

import lib.util.DateUtil;

class H5ShareListener extends WebViewListener {

    final OrderListH5Activity activity;

    H5ShareListener(OrderListH5Activity activity) {
        this.activity = activity;
    }


    @Override
    public String getUserAgent() {
        // The user agent sent is the current UTC time in milliseconds, as a decimal string,
        // encrypted by HttpHelper with signKey.
        return HttpHelper.encrypt(String.valueOf(DateUtil.getCurrentUtcMS()), HttpHelper.signKey);
    }

    @Override
    public void onPageFinished(String url) {
        super.onPageFinished(url);
        activity.webView.callJs("fromAppGetShare");
    }

    @Override
    public void onPageStarted(String url) {
        super.onPageStarted(url);
    }

}
