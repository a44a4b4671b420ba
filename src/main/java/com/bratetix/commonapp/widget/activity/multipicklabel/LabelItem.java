/*
 * A serializable label record with an id, type, theme and display names, plus an ischoose
 * selection flag. The static ints are category codes from 1 to 18, grouped by prefix, and the
 * inline comments name their groups.
 */
package com.bratetix.commonapp.widget.activity.multipicklabel;

import java.io.Serializable;

public class LabelItem implements Serializable {
    public static final int PLAY_TYPE = 1;//剧目类型
    public static final int PLAY_THEME = 2;//剧目主题
    public static final int PLAY_GUISHU = 3;//一级归属

    public static final int ZS_TYPE = 4;//助梦类型
    public static final int ZS_THEME = 5;
    public static final int ZS_STEP = 6;//助梦进度
    public static final int ZS_FS = 7;//助梦方式
    public static final int ZS_HY = 8;//是否会员

    public static final int ZG_TYPE = 9;
    public static final int ZG_THEME = 10;
    public static final int ZG_HIDE_NAME = 11;

    public static final int ZP_TYPE = 12;
    public static final int ZP_JOB = 13;
    public static final int ZP_SQ = 14;

    public static final int PROJECT_TYPE = 15;//项目类型
    public static final int PROJECT_THEME = 16;//项目主题

	public static final int QY_CATE=17;//求一类型
    public static final int QY_TYPE=18;//求一分类

    public int id;
    public String type_name;
    public String theme_name;
    public String name;
    /**
     * This is set when the label is currently picked.
     */
    public boolean ischoose;
}
