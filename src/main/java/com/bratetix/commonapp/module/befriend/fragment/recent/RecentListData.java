package com.bratetix.commonapp.module.befriend.fragment.recent;

import com.bratetix.commonapp.pojo.user.friend.FanFavItem;

import java.util.ArrayList;

/**
 * One page of a visitor list; type names the list it answers (the visit log type), list is null when the request failed.
 */
public class RecentListData {
    public String type;
    public ArrayList<FanFavItem> list;
}
