/*
 * Async callback for ZuoJiaManager.requestList. On success it parses and caches the list through
 * manager.parseList, then posts notifyData even if parsing failed or the code was not "200".
 * Listeners should therefore read the cache and not assume new data; a network failure shows a net
 * error.
 */
package com.bratetix.commonapp.module.zuojia;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

import org.greenrobot.eventbus.EventBus;

class HorseListCallback extends SimpleCallback {

    final ZuoJiaManager manager;

    HorseListCallback(ZuoJiaManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage call, Throwable t) {
        manager.activity.showNetError();
    }

    @Override
    public void onSuccess(CallMessage call, String backString) {
        manager.parseList(call, manager.activity, backString);
        EventBus.getDefault().post(manager.notifyData);
    }
}
