/*
 * Holds one message top entry: a type matched against the constants below, a display name or name
 * resource id, a selected flag and a defaulton flag that the client checks first.
 */
package com.bratetix.commonapp.pojo.message.top;

import java.io.Serializable;

public class MessageTopItem implements Serializable {
    public static final String TYPE_CONVERSATION = "conversation";
    public static final String TYPE_MSG_MIX = "msgmix";
    public static final String TYPE_DYNAMIC = "dynamic";

    public static final String TYPE_FOCUS = "focus";
    public static final String TYPE_FRIEND = "friend";
    public static final String TYPE_BEFRIEND = "befriend";


    public String url;//接口

    public String name;
    public int nameId;
    public boolean selected;
    public String type;
    public String defaulton;//客户端按是否"1"优先判断

    /**
     * True only for the exact string "1"; null, empty or any other value counts as off.
     */
    public boolean isDefaultOn() {
        return "1".equals(defaulton);
    }
}
