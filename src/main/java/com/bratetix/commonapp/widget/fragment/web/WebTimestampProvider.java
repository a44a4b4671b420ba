/*
 * Web view callback that supplies, as the user agent, the current UTC time in milliseconds encoded
 * with HttpHelper.TIME_KEY, producing a fresh value on every call.
 */
package com.bratetix.commonapp.widget.fragment.web;

import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.tbs.listener.WebViewListener;

import lib.util.DateUtil;

class WebTimestampProvider extends WebViewListener {
    final WebViewFragment fragment;

    WebTimestampProvider(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getUserAgent() {
        return HttpHelper.encode(String.valueOf(DateUtil.getCurrentUtcMS()), HttpHelper.TIME_KEY);
    }

    @Override
    public void onPageFinished(String url) {
        super.onPageFinished(url);
    }
}
