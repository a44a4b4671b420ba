/*
 * Carries diamond charge amounts and the pay type strings that are passed on to the pay screen.
 */
package com.bratetix.commonapp.module.personalfunc.balance;

import com.bratetix.commonapp.pojo.balance.BalanceItem;

import java.util.ArrayList;

public class DiamondChargeListData {
    public ArrayList<BalanceItem> list;
    public String androidalitype;
    public String androidwxtype;
}
