package com.bratetix.commonapp.module.personalfunc.balance;

import com.bratetix.commonapp.pojo.balance.BalanceItem;
import com.bratetix.commonapp.pojo.shop.PayChannel;

import java.util.ArrayList;

/**
 * The charge amounts and the pay types to use for each channel.
 */
public class BalanceListData {
    public ArrayList<BalanceItem> list;
    public ArrayList<PayChannel> channel;
    public String androidalitype;
    public String androidwxtype;
    public String androidhwtype;
}
