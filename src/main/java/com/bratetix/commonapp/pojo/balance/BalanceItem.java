package com.bratetix.commonapp.pojo.balance;

import java.io.Serializable;

/**
 * One charge amount. balance is the price to pay, money what it buys; selected is screen state.
 */
public class BalanceItem implements Serializable {

    public String id;
    public String balance;
    public String money;
    public boolean selected;
}
