/*
 * Holds one lesson entry of a course as raw strings, plus the native_isHead flag.
 */
package com.bratetix.commonapp.pojo.course;

import java.io.Serializable;

public class LessonItem implements Serializable {
    public String showid;//内容ID
    public String showtitle;//内容标题
    public String class_time;//直播时间
    public String videoid;//视频id
    public String playauth;//视频授权信息
    public String videocover;//视频封面
    public String isfree;//是否免费
    public String position;
    public String classid;
    public String viewer_source;

    public boolean native_isHead;

    /**
     * Only the exact string "1" counts as free; null or any other value means not free.
     */
    public boolean isFree() {
        return "1".equals(isfree);
    }


}
