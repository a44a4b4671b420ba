package com.bratetix.commonapp.module.yushang.activity.search;

import com.bratetix.commonapp.pojo.yushang.ProductItem;
import java.util.ArrayList;

/**
 * Posted with a page of products found by a search; list is null when the request failed.
 */
public class SearchProductListData {
    public ArrayList<ProductItem> list;
}
