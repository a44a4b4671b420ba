package com.bratetix.commonapp.module.dynamic;

import com.bratetix.commonapp.pojo.dynamic.DynamicItem;

import java.util.ArrayList;

/**
 * Posts of the followed users; content_mode 0 all, 2 pictures.
 */
public class FollowDyanmicListStatus {
    public ArrayList<DynamicItem> list;
    public int content_mode;
}
