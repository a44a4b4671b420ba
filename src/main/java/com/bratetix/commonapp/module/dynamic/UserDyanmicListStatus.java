package com.bratetix.commonapp.module.dynamic;

import com.bratetix.commonapp.pojo.dynamic.DynamicItem;

import java.util.ArrayList;

/**
 * Posts of one user; content_mode 0 all, 1 pictures, 2 videos. dynamic_totalnum is the count the
 * server reports.
 */
public class UserDyanmicListStatus {
    public ArrayList<DynamicItem> list;
    public String userid;
    public int content_mode;
    public String dynamic_totalnum;
}
