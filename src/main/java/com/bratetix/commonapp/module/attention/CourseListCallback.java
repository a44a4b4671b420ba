/*
 * Relays a course-list response to CourseManager.onCourseList: success passes the list from
 * parseCourseList, which is null on a non-200 code or a decode error, and failure passes null.
 */
package com.bratetix.commonapp.module.attention;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class CourseListCallback extends HttpCallback {
    final CourseManager manager;

    CourseListCallback(final CourseManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage msg, Throwable t) {
        manager.onCourseList(null);
    }

    @Override
    public void onSuccess(CallMessage msg, String response) {
        manager.onCourseList(manager.parseCourseList(msg, response));
    }
}
