package com.bratetix.commonapp.module.user.friend.topview;

import com.bratetix.commonapp.pojo.user.friend.FriendTopItem;

import java.util.ArrayList;

/**
 * The tabs of the friend screen.
 */
public class FriendTopData {
    /** The screen the tabs were asked for (its hashCode). */
    public int hashCode;
    public ArrayList<FriendTopItem> items;
}
