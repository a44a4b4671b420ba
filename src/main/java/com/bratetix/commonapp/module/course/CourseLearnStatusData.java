/*
 * Serializable wrapper carrying one CourseTable instance as a public field.
 */
package com.bratetix.commonapp.module.course;

import com.bratetix.commonapp.module.course.db.CourseTable;

import java.io.Serializable;

public class CourseLearnStatusData implements Serializable {
    public CourseTable courseTable;
}
