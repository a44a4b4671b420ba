/*
 * EventBus payload carrying a list of fans together with the user id it belongs to.
 */
package com.bratetix.commonapp.module.user.friend.fragment.fan;

import com.bratetix.commonapp.pojo.user.friend.FanFavItem;

import java.util.ArrayList;

/**
 * The fans of userid.
 */
public class FanListData {
    public String userid;
    public ArrayList<FanFavItem> list;
}
