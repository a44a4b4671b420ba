package com.bratetix.commonapp.module.dynamic;

import com.bratetix.commonapp.pojo.dynamic.DynamicItem;

import java.util.ArrayList;

/**
 * Result of the general post queries. mHashCode is the page that asked, queryMode which query it
 * was, tagid the tag or group it was for; hasSubcribe whether the user follows that theme.
 */
public class AllDyanmicListStatus {
    public ArrayList<DynamicItem> list;
    public int mHashCode;
    public int queryMode;
    public String tagid;
    public boolean hasSubcribe;
}
