package com.bratetix.commonapp.module.zuojia;

import lib.okhttp.simple.SimpleCallback;

/**
 * Callback of the blocking horse list request. The reply is read and parsed by loadListSync
 * itself; a failed request has no screen to report to, so nothing is done with it.
 */
class HorseListSyncCallback extends SimpleCallback {

    final ZuoJiaManager manager;

    HorseListSyncCallback(ZuoJiaManager manager) {
        this.manager = manager;
    }
}
