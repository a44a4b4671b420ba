/*
 * Pairs one page of live items with the hash code of the screen that asked for it.
 */
package com.bratetix.commonapp.module.oto.hot;

import com.bratetix.commonapp.pojo.livelist.LiveItem;

import java.util.ArrayList;

/**
 * 热门一对一列表的一页，hashCode 为发起请求的页面；livelist 为空表示请求失败
 */
public class OtoHotStatus {
    public int hashCode;
    public ArrayList<LiveItem> livelist;
}
