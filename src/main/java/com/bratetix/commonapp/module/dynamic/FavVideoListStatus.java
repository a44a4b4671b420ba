package com.bratetix.commonapp.module.dynamic;

import com.bratetix.commonapp.pojo.dynamic.DynamicItem;

import java.util.ArrayList;

/**
 * The videos the user liked.
 */
public class FavVideoListStatus {
    public ArrayList<DynamicItem> list;
}
