package com.bratetix.commonapp.widget.fragment.web;

import android.app.Activity;

import com.bratetix.commonapp.module.js.JsUrlHandler;
import com.bratetix.commonbase.callback.JsBridgeCallback;

/**
 * Link handling of the web page fragment: the app's own links, with the fragment kept as owner.
 */
class WebUrlChecker extends JsUrlHandler {
    final WebViewFragment owner;

    WebUrlChecker(WebViewFragment owner, Activity activity, JsBridgeCallback callback) {
        super(activity, callback);
        this.owner = owner;
    }
}
