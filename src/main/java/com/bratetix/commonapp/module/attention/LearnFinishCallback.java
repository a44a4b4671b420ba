/*
 * Receives the learn-finish response and hands both outcomes straight to HttpCallback's default
 * handling, so CourseManager.learnFinish produces no event or state change here.
 */
package com.bratetix.commonapp.module.attention;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class LearnFinishCallback extends HttpCallback {
    final CourseManager manager;

    LearnFinishCallback(final CourseManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage msg, Throwable t) {
        super.onFailure(msg, t);

    }

    @Override
    public void onSuccess(CallMessage msg, String response) {
        super.onSuccess(msg, response);

    }
}
