package com.bratetix.commonapp.module.yushang.activity;

import android.app.Activity;
import android.util.Log;

import com.bratetix.commonapp.module.js.JsUrlHandler;
import com.bratetix.commonbase.callback.JsBridgeCallback;

class UrlCheckClient extends JsUrlHandler {
    final YXTH5Activity activity2;

    UrlCheckClient(YXTH5Activity activity, Activity activity2, JsBridgeCallback jsBridgeCallback) {
        super(activity2, jsBridgeCallback);
        this.activity2 = activity;
    }

    @Override
    public boolean interceptUrl(String url) {
        boolean handled = super.interceptUrl(url);
        if (handled || activity2.url.equals(url)) {
        }
        if (!handled) {
            Log.d("checkurl", "check: " + url);
        }
        return handled;
    }
}
