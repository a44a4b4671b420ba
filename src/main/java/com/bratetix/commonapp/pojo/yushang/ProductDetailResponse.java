/*
 * Wraps one ProductDetailInfo as data beside the common ResponseResult fields.
 */
package com.bratetix.commonapp.pojo.yushang;

import com.bratetix.commonapp.pojo.ResponseResult;

public class ProductDetailResponse extends ResponseResult {

    public ProductDetailInfo data;
}
