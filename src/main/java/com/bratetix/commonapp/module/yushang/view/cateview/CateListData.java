package com.bratetix.commonapp.module.yushang.view.cateview;

import com.bratetix.commonapp.pojo.yushang.YSCateItem;
import java.util.ArrayList;

/**
 * Posted with the shop's product categories; list is null when the request failed.
 */
public class CateListData {
    public ArrayList<YSCateItem> list;
}
