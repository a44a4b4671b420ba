/*
 * Response for the VIP page: a VipInfoData body plus top-level VIP types, payment type codes,
 * privilege items and payment channels.
 */
package com.bratetix.commonapp.pojo.shop.vip;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.shop.PayChannel;
import com.bratetix.commonapp.pojo.shop.guizu.TeQuanItem;

import java.util.ArrayList;

public class VipInfoResponse extends ResponseResult {


    public VipInfoData data;
    public ArrayList<VipType> type;
    public String androidwxtype;
    public String androidalitype;
    public ArrayList<TeQuanItem> tequan;
    public ArrayList<PayChannel> channel;
}
