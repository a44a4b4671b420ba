/*
 * Plain data holder whose fields start as 0 and null.
 */
package com.bratetix.commonapp.module.search.activity;

import com.bratetix.commonapp.pojo.livelist.LiveItem;

import java.util.ArrayList;

/**
 * 搜索页热门列表的一页，hashCode 为发起请求的页面；livelist 为空表示请求失败
 */
public class SearchHotListStatus {
    /**
     * Field only; Object.hashCode() is unaffected by it.
     */
    public int hashCode;
    public ArrayList<LiveItem> livelist;
}
