/*
 * Describes one entry of the home screen's top bar. The type field selects the content kind by
 * matching one of the TYPE_ string constants, app_tag separates entries that share a type, and
 * defaulton marks the default entry. Instances are serializable and carry a mutable selected flag.
 */
package com.bratetix.commonapp.pojo.home.top;

import java.io.Serializable;

public class HomeTopItem implements Serializable {
 
    /**
     * The two TAG_ values go in app_tag, while the TYPE_ values are compared against type. All
     * comparisons are plain case-sensitive string matches, so the text must agree exactly with
     * what the server sends.
     */
    public static final String TAG_APP_NOMAL = "normal"; // 普通的
    public static final String TAG_APP_VTIME = "vtime";
    public static final String TYPE_HOT = "hot"; // 热门
    public static final String TYPE_ATTENTION = "attention";// 关注
    public static final String TYPE_NEAR = "near"; // 附近
    public static final String TYPE_GAMEROOM = "gameroom"; // 游戏厅
    public static final String TYPE_MING_JIA_DIAN_PING = "ming_jia_dian_ping";// 名家点评
    public static final String TYPE_OTOHOT = "oto_hot";//语聊-最热
    public static final String TYPE_OTO_LIVE = "oto_live";//语聊-在线
    public static final String TYPE_LOCATION_LIVE = "location_live";//语聊-同城

    public static final String TYPE_OTONEW = "oto_new";//语聊-最新
    public static final String TYPE_XUAN_JUE = "xuan_jue";//选角
    public static final String TYPE_GUIZU_TUIJIAN = "guizu_tuijian";//贵族推荐
    public static final String TYPE_DYNAMIC = "dynamic";//动态 视频加图片
    public static final String TYPE_WEB = "webview"; // webview
    public static final String TYPE_BEFRIEND = "befriend";//交友
    public static final String TYPE_GAMESHOW = "gameshow";//游艺美放
    public static final String TYPE_LITTLE_VIDEO = "littlevideo";//小视频
    public static final String TYPE_DYNAMIC_PIC = "dynamic_pic";//动态 图片
    public static final String TYPE_DYNAMIC_VIDEO = "dynamic_video";//动态 视频
    public static final String TYPE_RANK = "rank";//排行榜
    public static final String TYPE_ATTENTION_BEFRIEND = "attention_befriend";//关注-交友
    public static final String TYPE_ATTENTION_WITHDYNAMIC = "attention_withdynamic";//关注带动态
    public static final String TYPE_DYNAMIC_ATTENTION = "dynamic_attention";//贴子带关注
    public static final String TYPE_PIC_ATTENTION = "pic_attention";// 关注带图片
    public static final String TYPE_VIDEO_ATTENTION = "video_attention";//关注带视频
    public static final String TYPE_ATTENTION_USER = "attention_user";//关注热门用户
    /**
     * The constant's name differs from its value: it holds "live_video", so that is the type text
     * that matches it.
     */
    public static final String TYPE_NEAR_STAGGER = "live_video";//交错布局直播
    public static final String TYPE_ZAI_XIAN_KE_TANG = "zai_xian_ke_tang";//在线课堂
    public static final String TYPE_COMMENT_CLASS = "comment_class";//开讲入门
    public static final String TYPE_TEACH_VIDEO = "teach_video";//教学视频
    public static final String TYPE_SKILL_USER = "skill_user";//技能列表
    public static final String TYPE_VIDEO_RANDOM = "video_random";//随机视频
    public static final String TYPE_VIDEO_HOT = "video_hot";//热门视频
    public static final String TYPE_HOT_VOICE = "hot_voice"; // 热门语聊
    public static final String TYPE_HOT_ONLY = "hot_only"; // 仅热门
    public static final String TYPE_HOT_TOP = "hot_top"; // 热门置顶
    public boolean selected;


    public int nameId;

    public String type; // 类型判断
    /**
     * Defaults to "normal", so an entry whose data never sets app_tag still carries a tag rather
     * than null.
     */
    public String app_tag = TAG_APP_NOMAL; // tag类型，用于区别同类型的项
    public String name; // 名称
    public String url;// 地址
    public String defaulton; // 默认 1 默认

    /**
     * True only for exactly "1"; null, empty or any other value such as "true" gives false.
     */
    public boolean isDefaultOn() {
        return "1".equals(this.defaulton);
    }

}
