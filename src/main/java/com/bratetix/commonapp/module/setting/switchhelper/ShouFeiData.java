package com.bratetix.commonapp.module.setting.switchhelper;

/**
 * The room charge mode and price sent, and whether the server accepted them.
 */
public class ShouFeiData {
    public String mode;
    public String price;
    public boolean success;
}
