/*
 * Plain holder, set field by field, for one page of simplified live items and the page that asked
 * for it.
 */
package com.bratetix.commonapp.module.hot.special.simple;

import com.bratetix.commonapp.pojo.livelist.LiveItem;

import java.util.ArrayList;

/**
 * 直播简版列表的一页，hashCode 为发起请求的页面；livelist 为空表示请求失败
 */
public class SimpleLiveStatus {
    public int hashCode;
    public ArrayList<LiveItem> livelist;
}
