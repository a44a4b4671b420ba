/*
 * Reply listing the charge amounts in data and the pay channels in channel, plus three string type
 * fields, beside ResponseResult's code and messages.
 */
package com.bratetix.commonapp.pojo.balance;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.shop.PayChannel;

import java.util.ArrayList;

public class BalanceListResponse extends ResponseResult {

    public ArrayList<BalanceItem> data;
    public ArrayList<PayChannel> channel;
    public String androidalitype;
    public String androidwxtype;
    public String androidhwtype;
}
