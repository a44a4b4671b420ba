package com.bratetix.commonapp.module.befriend.fragment.recent;

import com.bratetix.commonapp.pojo.user.friend.FanFavItem;

import java.util.ArrayList;

/**
 * One page of a visitor list; path names the list it answers, list is null when the request failed.
 */
public class RecentListData {
    public String path;
    public ArrayList<FanFavItem> list;
}
