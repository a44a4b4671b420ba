/*
 * Carries a search result, pairing the searched keyword with its matching posts.
 */
package com.bratetix.commonapp.module.dynamic.search;

import com.bratetix.commonapp.pojo.dynamic.DynamicItem;

import java.util.ArrayList;

/**
 * Posts found for keyword.
 */
public class SearchDynamicListData {
    public String keyword;
    public ArrayList<DynamicItem> list;
}
