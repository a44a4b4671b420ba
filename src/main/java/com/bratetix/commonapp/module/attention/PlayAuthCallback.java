/*
 * Completes a play-auth request by writing into the manager's shared playAuthStatus and posting
 * that same object. Success stores the VideoItem from parsePlayAuth, which already carries the
 * requested position. That value is null when the response is rejected or cannot be decoded.
 */
package com.bratetix.commonapp.module.attention;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class PlayAuthCallback extends HttpCallback {
    final CourseManager manager;
    /**
     * The caller's position, copied onto the parsed item so the posted item carries it.
     */
    final String position;

    PlayAuthCallback(final CourseManager manager, String position) {
        this.manager = manager;
        this.position = position;
    }

    @Override
    public void onFailure(CallMessage msg, Throwable t) {
        // On failure the shared status data is cleared to null before it is posted.
        manager.playAuthStatus.data = null;
        EventBus.getDefault().post(manager.playAuthStatus);
    }

    @Override
    public void onSuccess(CallMessage msg, String response) {
        // playAuthStatus must already exist; fetchPlayAuth creates it, but a direct
        // requestPlayAuth call does not.
        manager.playAuthStatus.data = manager.parsePlayAuth(msg, response, position);
        EventBus.getDefault().post(manager.playAuthStatus);
    }
}
