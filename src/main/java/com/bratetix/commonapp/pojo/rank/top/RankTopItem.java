/*
 * Holds one rank top entry: a display name, a selected flag, a type compared with the constants
 * here, and a defaulton flag that the client checks first. isDefaultOn is true only for the exact
 * string "1", so null, empty or any other value means off.
 */
package com.bratetix.commonapp.pojo.rank.top;

import java.io.Serializable;

public class RankTopItem implements Serializable {
    /**
     * Type values include ranking periods (day, week, month, this and last month) as well as user,
     * room, online, game and gift categories.
     */
    public static final String TYPE_GIFT = "gift";
    public static final String TYPE_THIS_MONTH = "this_month";
    public static final String TYPE_LAST_MONTH = "last_month";
    public static final String TYPE_DAY = "day";
    public static final String TYPE_WEEK = "week";
    public static final String TYPE_MONTH = "month";
    public static final String TYPE_USER = "user";
    public static final String TYPE_TOTAL = "tatal";
    public static final String TYPE_SIGN = "sign";
    public static final String TYPE_ROOM_MEILI = "room_meili";
    public static final String TYPE_ROOM_CONTRI = "room_co";
    public static final String TYPE_ROOM_CONTRI_NEW = "room_co_new";
    public static final String TYPE_ONLINE = "online";
    public static final String TYPE_ZHUBO = "zhubo";
    public static final String TYPE_TUHAO = "tuhao";
    public static final String TYPE_GAME = "game";

    public String name;
    public boolean selected;
    public String type;
    public String defaulton;//客户端按是否"1"优先判断

    public boolean isDefaultOn() {
        return "1".equals(defaulton);
    }
}
