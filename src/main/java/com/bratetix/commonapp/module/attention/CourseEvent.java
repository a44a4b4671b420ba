/*
 * EventBus payload holding one course; a null course marks a failed or rejected request.
 */
package com.bratetix.commonapp.module.attention;

import com.bratetix.commonapp.pojo.course.CourseItem;

public class CourseEvent {
    public CourseItem course;
}
