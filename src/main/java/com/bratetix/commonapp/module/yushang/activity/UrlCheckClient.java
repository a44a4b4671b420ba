/*
 * Hooks URL interception for the activity's web view. Each URL is first offered to the inherited
 * JsUrlHandler logic. Any URL that logic does not handle is logged under the checkurl tag. The
 * inherited result is returned unchanged, so logging is the only thing this adds.
 */
package com.bratetix.commonapp.module.yushang.activity;

import android.app.Activity;
import android.util.Log;

import com.bratetix.commonapp.module.js.JsUrlHandler;
import com.bratetix.commonbase.callback.JsBridgeCallback;

class UrlCheckClient extends JsUrlHandler {
    final YXTH5Activity h5Activity;

    UrlCheckClient(YXTH5Activity h5Activity, Activity activity, JsBridgeCallback jsBridgeCallback) {
        super(activity, jsBridgeCallback);
        this.h5Activity = h5Activity;
    }

    @Override
    public boolean interceptUrl(String url) {
        boolean handled = super.interceptUrl(url);
        if (handled || h5Activity.url.equals(url)) {
        }
        if (!handled) {
            Log.d("checkurl", "check: " + url);
        }
        return handled;
    }
}
