/*
 * Response type for play-auth decoding: the ResponseResult fields plus the decoded VideoItem in
 * data.
 */
package com.bratetix.commonapp.module.attention;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.course.VideoItem;

public class VideoPathStatus extends ResponseResult {
    public VideoItem data;
}
