/*
 * EventBus payload carrying a list of friends together with the user id it belongs to.
 */
package com.bratetix.commonapp.module.user.friend.friend;

import com.bratetix.commonapp.pojo.user.friend.FanFavItem;

import java.util.ArrayList;

/**
 * The friends of userid.
 */
public class FriendListData {
    public String userid;
    public ArrayList<FanFavItem> list;
}
