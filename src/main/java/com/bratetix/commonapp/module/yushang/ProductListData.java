package com.bratetix.commonapp.module.yushang;

import com.bratetix.commonapp.pojo.yushang.ProductItem;
import java.util.ArrayList;

/**
 * Posted with a page of the shop's product list; list is null when the request failed.
 */
public class ProductListData {
    public ArrayList<ProductItem> list;
}
