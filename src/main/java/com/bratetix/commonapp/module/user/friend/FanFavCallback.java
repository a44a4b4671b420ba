package com.bratetix.commonapp.module.user.friend;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Hands a user list reply to the manager, which posts it to the lists waiting; a failed request
 * posts no list (null).
 */
class FanFavCallback extends HttpCallback {
    final FriendListManager manager;

    FanFavCallback(FriendListManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        manager.notifyListUpdated(null);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        manager.notifyListUpdated(manager.parseFanFavList(callMessage, result));
    }
}
