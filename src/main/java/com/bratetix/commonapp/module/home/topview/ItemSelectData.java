package com.bratetix.commonapp.module.home.topview;

import com.bratetix.commonapp.pojo.home.top.HomeTopItem;

import java.io.Serializable;

/**
 * Posted when a home top item is chosen. A position below 0 means "find the page by the item's
 * type".
 */
public class ItemSelectData implements Serializable {
    public HomeTopItem item;
    public int position;
}
