package com.bratetix.commonapp.pojo.paidan;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * data is null when the two users have no open order.
 */
public class OrderInfoResponse extends ResponseResult {
    public OrderInfo data;
}
