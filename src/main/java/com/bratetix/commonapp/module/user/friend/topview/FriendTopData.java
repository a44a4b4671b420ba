package com.bratetix.commonapp.module.user.friend.topview;

import com.bratetix.commonapp.pojo.user.friend.FriendTopItem;

import java.util.ArrayList;

/**
 * The tabs of the friend screen.
 */
public class FriendTopData {
    public ArrayList<FriendTopItem> items;
}
