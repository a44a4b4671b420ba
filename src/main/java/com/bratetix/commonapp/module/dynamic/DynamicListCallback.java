package com.bratetix.commonapp.module.dynamic;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Hands every post list reply to the manager; a failed request is distributed as no data (null).
 */
class DynamicListCallback extends HttpCallback {
    final DynamicManager manager;

    DynamicListCallback(DynamicManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        manager.distributeList(null);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        manager.distributeList(manager.parseList(callMessage, result));
    }
}
