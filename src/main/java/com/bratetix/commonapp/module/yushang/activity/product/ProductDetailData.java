package com.bratetix.commonapp.module.yushang.activity.product;

import com.bratetix.commonapp.pojo.yushang.ProductDetailInfo;

/**
 * Posted with a product's details; info is null when the request failed.
 */
public class ProductDetailData {
    public String productid;
    public ProductDetailInfo info;
}
