/*
 * Tag entry that mixes server fields with local display state such as selected, isEmpty and
 * position.
 */
package com.bratetix.commonapp.pojo.tag;

import java.io.Serializable;

public class TagItem implements Serializable {

    /**
     * Reserved int id for the recommend tag.
     */
    public static final int RECOMMEND_TAG_ID = -1;

    public static final String TAG_TYPE_FOLLOW = "follow";

    /**
     * String type codes, kept separate from the int tag_type codes below.
     */
    public static final String TYPE_NORMAL = "type_normal";
    public static final String TYPE_MING_SHI = "type_ming_shi";
    public static final String TYPE_HUI_YI = "type_hui_yi";
    public static final String TYPE_COMMENT_CLASS = "comment_class";
    public static final String TYPE_TEACH_VIDEO = "teach_video";

    public static final int TAG_TYPE_NORMAL = 0;//普通标签
    public static final int TAG_TYPE_LIVEHOT = 1;//热门直播间
    public static final int TAG_TYPE_VOICEHOT = 2;//热门语音间

    public String id;
    public String name;
    public String type;
    public String img;
    public String img2;
    public String intro;
    public boolean selected;
    public String gift_name;
    public String gift_id;

    public boolean isEmpty = false;//是否表示占位符 true是 false否
    /**
     * Stays -1 until a column is assigned.
     */
    public int position = -1;//选中的col
    /**
     * 0 :普通标签
     * 1：热门直播间
     * 2：热门语音间
     */
    public int tag_type = TAG_TYPE_NORMAL;
    public String image;

    /**
     * Static, so callers can test a raw type string without a TagItem. Only the exact "follow"
     * matches, and null gives false.
     */
    public static boolean isFollowTag(String type) {
        return TAG_TYPE_FOLLOW.equals(type);
    }
}
