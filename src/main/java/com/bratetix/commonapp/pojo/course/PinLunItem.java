/*
 * Holds one user review as raw strings (rating, text and time), plus the native_isHead flag.
 */
package com.bratetix.commonapp.pojo.course;

import java.io.Serializable;

public class PinLunItem implements Serializable {
    public String userid;//用户ID
    public String nickname;//用户昵称
    public String update_avatar_time;//更新头像时间
    public String evaluate_point;//评分
    public String evaluate_content;//评论内容
    public String evaluate_time;//评论时间
    public String viewer_source;

    public boolean native_isHead;

}
