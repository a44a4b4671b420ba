/*
 * Plain event object holding the result of one list request in two public fields.
 */
package com.bratetix.commonapp.module.hot.recommendview;

import com.bratetix.commonapp.pojo.livelist.LiveItem;

import java.util.ArrayList;

/**
 * 贵族推荐列表的一页，hashCode 为发起请求的页面；livelist 为空表示请求失败
 */
public class GuiZuRecListData {
    public int hashCode;
    public ArrayList<LiveItem> livelist;
}
