/*
 * URL check helper for WebActivity's web view. The constructor hands the activity and the bridge
 * callback to JsUrlHandler, and interceptUrl returns the parent's answer as it is.
 */
package com.bratetix.commonapp.widget.activity.web;

import android.app.Activity;

import com.bratetix.commonapp.module.js.JsUrlHandler;
import com.bratetix.commonbase.callback.JsBridgeCallback;

class WebJsBridge extends JsUrlHandler {

    final WebActivity webActivity;
    WebJsBridge(WebActivity webActivity, Activity activity, JsBridgeCallback callback) {
        super(activity, callback);
        this.webActivity=webActivity;
    }

    @Override
    public boolean interceptUrl(String url) {
        return super.interceptUrl(url);
    }
}
