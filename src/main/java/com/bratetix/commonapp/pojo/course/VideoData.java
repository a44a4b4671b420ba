/*
 * Response wrapper that carries one VideoItem in its data field.
 */
package com.bratetix.commonapp.pojo.course;

import com.bratetix.commonapp.pojo.ResponseResult;

public class VideoData extends ResponseResult {

    public VideoItem data;

}
