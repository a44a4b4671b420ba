package com.bratetix.commonapp.module.zuojia;

import lib.okhttp.simple.SimpleCallback;

/**
 * Callback of the synchronous horse list request. The reply is read from the returned response by
 * ZuoJiaManager itself; a network failure leaves the cache as it was, with nothing shown, since the
 * request runs off the main thread without an activity.
 */
class HorseListSyncCallback extends SimpleCallback {

    final ZuoJiaManager manager;

    HorseListSyncCallback(ZuoJiaManager manager) {
        this.manager = manager;
    }
}
