package com.bratetix.commonapp.module.message.fragment.dynamictip;

import com.bratetix.commonapp.pojo.message.NoticeItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of dynamic notices; listMode 0 = all, 1 = fav, 2 = post.
 */
public class DynamicTipListData implements Serializable {
    public boolean isOk;
    public int listMode;
    public ArrayList<NoticeItem> list;
}
