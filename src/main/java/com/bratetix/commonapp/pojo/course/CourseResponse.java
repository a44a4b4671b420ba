/*
 * Response wrapper that carries a single course in its data field.
 */
package com.bratetix.commonapp.pojo.course;

import com.bratetix.commonapp.pojo.ResponseResult;

public class CourseResponse extends ResponseResult {

    public CourseItem data;
}
