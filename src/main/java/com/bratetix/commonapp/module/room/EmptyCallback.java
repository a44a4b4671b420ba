/*
 * Request callback that does nothing on success or failure, for requests whose outcome is not
 * acted on.
 */
package com.bratetix.commonapp.module.room;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

class EmptyCallback extends CallBack {
    final RoomManager presenter;

    EmptyCallback(RoomManager roomManager) {
        presenter = roomManager;
    }

    @Override
    public void onSuccess(CallMessage call, String response) {
    }

    @Override
    public void onFailure(CallMessage call, Throwable e) {
    }
}
