package com.bratetix.commonapp.widget.activity.web;

import android.app.Activity;

import com.bratetix.commonapp.module.js.JsUrlHandler;
import com.bratetix.commonbase.callback.JsBridgeCallback;

class WebJsBridge extends JsUrlHandler {

    final WebActivity activity3;
    WebJsBridge(WebActivity activity3, Activity a, JsBridgeCallback callback) {
        super(a, callback);
        this.activity3=activity3;
    }

    @Override
    public boolean interceptUrl(String url) {
        boolean b1=super.interceptUrl(url);

        return b1;
    }
}
