/*
 * The board's web view listener. It leaves page starts to WebViewListener and answers getUserAgent
 * with the current UTC time in milliseconds, passed through HttpHelper.encode.
 */
package com.bratetix.commonapp.widget.view.board;

import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.tbs.listener.WebViewListener;

import lib.util.DateUtil;

class UtcTimeUrlHelper extends WebViewListener {

    final H5BoardView owner;

    UtcTimeUrlHelper(H5BoardView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageStarted(String url) {
        super.onPageStarted(url);
    }

    @Override
    public String getUserAgent() {
        // The clock is read on every call, so each request can get a different value.
        return HttpHelper.encode(String.valueOf(DateUtil.getCurrentUtcMS()), HttpHelper.TIME_KEY);
    }
}
