/*
 * Fans card detail in data, alongside the androidalitype and androidwxtype strings.
 */
package com.bratetix.commonapp.pojo.shop.fansgroup;

import com.bratetix.commonapp.pojo.ResponseResult;

public class FGInfoResponse extends ResponseResult {

    public FGInfo data;
    public String androidalitype;
    public String androidwxtype;
}
