/*
 * Holds one labelled entry with a type code from the four constants, a defaulton flag string and a
 * mutable selected flag.
 */
package com.bratetix.commonapp.module.chatgroup.pojo;

import java.io.Serializable;

public class AddFriendTopItem implements Serializable {

    public static final String TYPE_FRIEND = "friend";
    public static final String TYPE_GROUP = "my_group";
    public static final String TYPE_TUIJIAN = "tuijian";
    public static final String TYPE_CONTACTS = "contacts";
    public String name;
    public String type;
    public String defaulton;
    public boolean selected;


    public boolean isDefaultOn() {
        // Calling equals on the literal makes a null or any other value give false rather than
        // throw.
        return "1".equals(defaulton);
    }
}
