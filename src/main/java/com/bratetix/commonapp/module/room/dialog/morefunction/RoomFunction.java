/*
 * Describes one entry of the room function grid: an id from the FUNCTION_ constants that the
 * dialog switches on, two icon resources chosen by ison, a label, and a userrole used to group
 * entries for display. The fields are public and mutable, and the dialog flips ison in place
 * before it rebinds the grid.
 */
package com.bratetix.commonapp.module.room.dialog.morefunction;

import java.io.Serializable;

public class RoomFunction implements Serializable {
    /**
     * 当前功能，用于区分是哪个功能
     */
    public int function;
    /*没有选择的ICON*/
    public int resno;
    /*选择的ICON*/
    public int reson;
    /*名字*/
    public String name;
    /*是否已开启*/
    public boolean ison;
    /*所属用户角色，0为所有人可见*/
    public int userrole;

    /**
     * Ids are matched by value in switch statements, so each must stay distinct; they need not
     * follow declaration order, as FUNCTION_PAYMODE shows.
     */
    public static final int FUNCTION_ADMIN = 0x00;
    public static final int FUNCTION_CAMERA = 0x01;
    public static final int FUNCTION_BEAUTY = 0x02;
    public static final int FUNCTION_LIGHT = 0x03;
    public static final int FUNCTION_GIFTMUSIC = 0x04;
    public static final int FUNCTION_PAYMODE = 0x08;
    public static final int FUNCTION_ANIMATE = 0x05;
    public static final int FUNCTION_BEAUTYOP = 0x06;
    public static final int FUNCTION_MIRROR = 0x07;
    public static final int FUNCTION_GAME = 0x09;
    public static final int FUNCTION_PK = 0x0a;
    public static final int FUNCTION_ANCHORMIC = 0x0b;
    public static final int FUNCTION_BEAUTYAR = 0x0c;
    public static final int FUNCTION_ANCHORVIDEO = 0x0d;
    public static final int FUNCTION_LXGB = 0x0e;
    public static final int FUNCTION_SYSMSG = 0x0f;
    public static final int FUNCTION_REDPACK = 0x10;
    public static final int FUNCTION_TEAMPK = 0x11;
    public static final int FUNCTION_PK_LUANDOU = 0x12;
    public static final int FUNCTION_MARRY = 0x13;
    public static final int FUNCTION_MUSICBACK = 0x14;
    public static final int FUNCTION_WISH = 0x15;
    public static final int FUNCTION_PASTER = 0x16;
    public static final int FUNCTION_ZADAN = 0x17;
    public static final int FUNCTION_GZTJ = 0x18;
    public static final int FUNCTION_MSG_HISTORY = 0x19;
    public static final int FUNCTION_PASSWORD = 0x1a;
    public static final int FUNCTION_ROOM_SETTING = 0x1b;

    /**
     * Only the id is set here; the icons, name, ison and userrole keep Java defaults (0, null,
     * false, 0) until the caller fills them, and a userrole of 0 puts the entry in the group that
     * every role sees.
     */
    public RoomFunction(int function) {
        this.function = function;
    }
}
