/*
 * Entry in the contacts top list, keyed by one of the type constants and carrying a UI selection
 * flag.
 */
package com.bratetix.commonapp.pojo.contacts;

import java.io.Serializable;

public class ContactsTopItem implements Serializable {

    public static final String TYPE_MY_GROUP = "my_group";//我的群组
    public static final String TYPE_FRIEND = "friend";//我的好友
    public static final String TYPE_CONTACTS = "contacts";//通讯录
    public static final String TYPE_TUIJIAN = "tuijian";//推荐关注


    public String name;
    public String type;
    public String defaulton;
    public boolean selected;

    /**
     * True only when defaulton is exactly "1"; null or any other value is off.
     */
    public boolean isDefaultOn() {
        return "1".equals(defaulton);
    }
}
