/*
 * Gives the WebView a user agent made by encoding the current UTC time in milliseconds with
 * HttpHelper.encode and HttpHelper.ENCODE_KEY, freshly computed on each call.
 */
package com.bratetix.commonapp.widget.dialog.web;

import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.tbs.listener.WebViewListener;

import lib.util.DateUtil;

class PkHelpNonceProvider extends WebViewListener {
    final PkHelpDialog dialog;

    PkHelpNonceProvider(PkHelpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public String getUserAgent() {
        return HttpHelper.encode(String.valueOf(DateUtil.getCurrentUtcMS()), HttpHelper.ENCODE_KEY);
    }
}
