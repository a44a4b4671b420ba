/*
 * Holds one course as serializable string fields together with its lesson list. It turns the raw
 * rating text into a display score and the price text into a free flag.
 */
package com.bratetix.commonapp.pojo.course;

import java.io.Serializable;
import java.util.ArrayList;

import lib.util.StringUtil;

public class CourseItem implements Serializable {
    public String classid;//课程ID
    public String videoid;//视频ID
    public String class_name;//课程名称
    public String class_point;//课程评分
    public String price;//课程价格
    public String count_num;//累计听课数
    public String total_time;//课程时长
    public String user_number;//购买人数
    public String intro;//课程简介
    public String teacher_name;//主讲老师
    public String iseva;//用户是否评论
    public String isfollow;//用户是否收藏
    public String is_buy;//是否购买
    public String playauth;//视频授权信息
    public String learn_num;//学习人数
    public String free_video_id;//试看视频ID
    public String androidalitype;
    public String androidwxtype;
    public String viewer_source;

    public ArrayList<LessonItem> lesson_list;
    public boolean native_isHead;

    /**
     * Halves class_point and formats the result with the pattern "0.0", so "9" becomes 4.5 before
     * formatting. A null or non-numeric score returns "0".
     */
    public String getPingFen() {
        try {
            return StringUtil.formatDecimal(Float.valueOf(class_point) / 2, "0.0");
        } catch (Exception e) {

        }
        return "0";
    }

    /**
     * A price that parses to zero, such as "0.00", counts as free. A null or unparsable price also
     * returns true.
     */
    public boolean isFree() {
        try {
            return Float.valueOf(price) == 0;
        } catch (Exception e) {

        }
        return true;
    }

}
