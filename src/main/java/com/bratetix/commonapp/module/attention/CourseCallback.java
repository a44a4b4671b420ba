/*
 * Relays a single-course response to CourseManager: success is parsed by parseCourse and failure
 * yields null, and either way postCourse publishes the result inside a CourseEvent.
 */
package com.bratetix.commonapp.module.attention;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class CourseCallback extends HttpCallback {
    final CourseManager manager;

    CourseCallback(final CourseManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage msg, Throwable t) {
        manager.postCourse(null);
    }

    @Override
    public void onSuccess(CallMessage msg, String response) {
        manager.postCourse(manager.parseCourse(msg, response));
    }
}
