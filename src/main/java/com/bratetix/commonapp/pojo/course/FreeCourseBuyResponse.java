/*
 * Response wrapper that carries one course record in its data field.
 */
package com.bratetix.commonapp.pojo.course;

import com.bratetix.commonapp.pojo.ResponseResult;

public class FreeCourseBuyResponse extends ResponseResult {

    public CourseItem data;

}
