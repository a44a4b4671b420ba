/*
 * Response wrapper that carries a list of courses in its data field.
 */
package com.bratetix.commonapp.pojo.course;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class CourseListResponse extends ResponseResult {

    public ArrayList<CourseItem> data;
}
