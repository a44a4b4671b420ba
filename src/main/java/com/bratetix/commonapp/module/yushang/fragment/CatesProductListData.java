package com.bratetix.commonapp.module.yushang.fragment;

import com.bratetix.commonapp.pojo.yushang.ProductItem;
import java.util.ArrayList;

/**
 * Posted with a page of a category's products; cateid names the category, list is null on failure.
 */
public class CatesProductListData {
    public String cateid;
    public ArrayList<ProductItem> list;
}
