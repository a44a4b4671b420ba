package com.bratetix.commonapp.module.setting.switchhelper;

/**
 * The one-to-one chat switch and its price, as requested and then as the server settled it.
 */
public class OneToOneData {
    public boolean isOn;
    public String price;
}
