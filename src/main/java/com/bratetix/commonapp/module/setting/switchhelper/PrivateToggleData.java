package com.bratetix.commonapp.module.setting.switchhelper;

/**
 * The privacy switch, as requested and then as the server settled it.
 */
public class PrivateToggleData {
    public boolean isOn;
}
