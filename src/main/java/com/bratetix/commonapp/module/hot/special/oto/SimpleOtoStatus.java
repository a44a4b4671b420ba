/*
 * Plain holder, set field by field, for one page of one-to-one live items and the page that asked
 * for it.
 */
package com.bratetix.commonapp.module.hot.special.oto;

import com.bratetix.commonapp.pojo.livelist.LiveItem;

import java.util.ArrayList;

/**
 * 热门一对一简版列表的一页，hashCode 为发起请求的页面；livelist 为空表示请求失败
 */
public class SimpleOtoStatus {
    public int hashCode;
    public ArrayList<LiveItem> livelist;
}
