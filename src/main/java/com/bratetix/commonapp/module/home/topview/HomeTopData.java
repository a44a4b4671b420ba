package com.bratetix.commonapp.module.home.topview;

import com.bratetix.commonapp.pojo.home.top.HomeTopItem;

import java.util.ArrayList;

/**
 * The home top items, posted by TopItemController once they are built.
 */
public class HomeTopData {
    public ArrayList<HomeTopItem> items;
}
