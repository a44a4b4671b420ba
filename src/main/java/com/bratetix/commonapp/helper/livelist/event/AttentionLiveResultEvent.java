/*
 * Bare holder of two public fields; the field hashCode is separate from Object.hashCode(), which
 * it leaves unchanged.
 */
package com.bratetix.commonapp.helper.livelist.event;

import com.bratetix.commonapp.pojo.livelist.LiveItem;

import java.util.ArrayList;

/**
 * 关注/教育直播列表的一页，hashCode 为发起请求的页面；livelist 为空表示请求失败
 */
public class AttentionLiveResultEvent {
    public int hashCode;
    public ArrayList<LiveItem> livelist;
}
