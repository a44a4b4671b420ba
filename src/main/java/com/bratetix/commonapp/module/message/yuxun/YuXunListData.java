/*
 * Carries one page of news items in list, with an isOk flag beside it; the class is Serializable.
 */
package com.bratetix.commonapp.module.message.yuxun;

import com.bratetix.commonapp.pojo.dynamic.DynamicItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of local news.
 */
public class YuXunListData implements Serializable {
    public boolean isOk;
    public ArrayList<DynamicItem> list;
}
