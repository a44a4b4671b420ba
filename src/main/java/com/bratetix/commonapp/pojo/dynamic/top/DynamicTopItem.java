/*
 * Describes one feed tab by url, name, type and a default flag. The constants give the type
 * strings for each kind of tab, and needlocation and selected are local flags that start false.
 */
package com.bratetix.commonapp.pojo.dynamic.top;

import java.io.Serializable;

public class DynamicTopItem implements Serializable {

    public static final String TYPE_NORMAL = "normal";//普通专题
    public static final String TYPE_PIC = "pic";//专业影像-图片
    public static final String TYPE_VIDEO = "video";//专业影像-视频
    public static final String TYPE_ATTENTION_NORMAL = "normal_attention";//关注-普通
    public static final String TYPE_ATTENTION_PIC = "pic_attention";//关注-图片
    public static final String TYPE_ATTENTION_VIDEO = "video_attention";//关注-视频
    public static final String TYPE_VIDEO_HOT = "video_hot";//附近最热
    public static final String TYPE_VIDEO_NEAR = "video_near";//附近
    public static final String TYPE_VIDEO_RANDOM = "video_random";//猜你喜欢
    public static final String TYPE_CONVERSATION = "video_conversation";//会话视频帖子界面
    public static final String TYPE_PIC_YING_XUN = "pic_ying_xun";//影讯界面
    public static final String TYPE_NORMAL_CHANGE = "normal_change";//专题界面-外观教程
    public static final String TYPE_BEFRIEND = "befriend";//约聊

    public String url;
    public String name;
    public String type;
    public String defaulton;
    public boolean needlocation = false;//当前tabitem是否需要定位

    public boolean selected;

    /**
     * Only defaulton equal to "1" marks the tab as on by default; null or anything else does not.
     */
    public boolean isDefaultOn() {
        return "1".equals(defaulton);
    }

}
