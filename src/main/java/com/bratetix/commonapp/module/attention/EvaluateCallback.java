/*
 * Feeds evaluation responses into CourseManager.onEvaluateResult. Success passes parseEvaluate's
 * result, which is null on a non-200 code or a decode error, and failure passes null, so the
 * manager decides what to post.
 */
package com.bratetix.commonapp.module.attention;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class EvaluateCallback extends HttpCallback {
    final CourseManager manager;

    EvaluateCallback(final  CourseManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage msg, Throwable t) {
        manager.onEvaluateResult(null);
    }

    @Override
    public void onSuccess(CallMessage msg, String response) {
        manager.onEvaluateResult(manager.parseEvaluate(msg, response));
    }
}
