package com.bratetix.commonapp.module.setting.switchhelper;

/**
 * The account protect switch, as requested and then as the server settled it.
 */
public class ProtectToggleData {
    public boolean isOn;
}
