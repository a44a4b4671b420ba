package com.bratetix.commonapp.pojo.user.friend;

import java.io.Serializable;

/**
 * One tab of the friend screen: type is "fan", "fav", "shouhu" or "tuijian".
 */
public class FriendTopItem implements Serializable {

    public String name;
    public String type;
    public boolean selected;
}
