/*
 * Payload type that holds a list of courses in one public field.
 */
package com.bratetix.commonapp.module.attention;

import com.bratetix.commonapp.pojo.course.CourseItem;

import java.util.ArrayList;

public class CourseListEvent {
    public ArrayList<CourseItem> courses;
}
