package com.bratetix.commonapp.widget.activity.web;

import android.app.Activity;

import com.bratetix.commonapp.module.js.JsUrlHandler;
import com.bratetix.commonbase.callback.JsBridgeCallback;

/**
 * Link handling of the single H5 page: the app's own links, with the page kept as owner.
 */
class H5UrlCheckHelper extends JsUrlHandler {
    final H5SingleActivity owner;

    H5UrlCheckHelper(H5SingleActivity owner, Activity activity, JsBridgeCallback callback) {
        super(activity, callback);
        this.owner = owner;
    }
}
