/*
 * A plain mutable holder for one page of tagged live items, keyed by the requesting page and the
 * tag.
 */
package com.bratetix.commonapp.module.livelist.tag;

import com.bratetix.commonapp.pojo.livelist.LiveItem;

import java.util.ArrayList;

/**
 * 标签直播列表的一页，hashCode 为发起请求的页面；livelist 为空表示请求失败
 */
public class TagListStatus {
    public int hashCode;
    public String tag;//请求的标签
    public ArrayList<LiveItem> livelist;
}
