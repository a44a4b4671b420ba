package com.bratetix.commonapp.module.personalfunc.oto;

/**
 * Asks the personal page to switch calls on (ison) at price.
 */
public class OtoStatusNeedToggleData {
    public boolean ison;
    public String price;
}
