/*
 * ResponseResult whose data field carries a list of ProductItem entries.
 */
package com.bratetix.commonapp.pojo.yushang;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class ProduceListResponse extends ResponseResult {

    public ArrayList<ProductItem> data;
}
