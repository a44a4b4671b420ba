package com.bratetix.commonapp.module.room.extra.audio.activity;

import android.app.Activity;

import com.bratetix.commonapp.module.js.JsUrlHandler;
import com.bratetix.commonbase.callback.JsBridgeCallback;

/**
 * Link handling for the order list page: the app's own link rules, with the screen kept as owner.
 */
class OrderListUrlCheckHelper extends JsUrlHandler {
    final OrderListH5Activity owner;

    OrderListUrlCheckHelper(OrderListH5Activity owner, Activity activity, JsBridgeCallback callback) {
        super(activity, callback);
        this.owner = owner;
    }
}
