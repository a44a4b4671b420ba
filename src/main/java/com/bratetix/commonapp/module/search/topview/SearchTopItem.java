/*
 * Describes one tab of the search type strip: its label as text or a string resource, its
 * selection state, a type tag from the constants below and whether it is the default tab.
 */
package com.bratetix.commonapp.module.search.topview;

import java.io.Serializable;

public class SearchTopItem implements Serializable {

    public static final String TYPE_LIVE = "type_live";//直播
    public static final String TYPE_USER = "type_user";//用户
    public static final String TYPE_TIKU = "type_tiku";//题库
    public static final String TYPE_COURSE = "type_course";//课程
    public static final String TYPE_DYNAMIC = "type_dynamic";//动态
    public static final String TYPE_CHAT_GROUP = "type_chat_group";//聊天群组

    public String name;//名字，如果名字为null或者空字符串，会获取string里面的资源文件
    public int nameId;//当name为null或者空字符串时，会使用nameId获取资源文件里面的名字
    public boolean selected;//被选中为true，否则为false
    public String type;//type，类型标识
    public String defaulton;//是否是默认项
    /**
     * Only the exact string "1" counts as on; null or any other value gives false.
     */
    public boolean isDefaultOn() {
        return "1".equals(defaulton);
    }
}
