/*
 * EventBus payload carrying a list of followed users together with the user id it belongs to.
 */
package com.bratetix.commonapp.module.user.friend.fragment.fav;

import com.bratetix.commonapp.pojo.user.friend.FanFavItem;

import java.util.ArrayList;

/**
 * The users userid follows.
 */
public class FavListData {
    public String userid;
    public ArrayList<FanFavItem> list;
}
