package com.bratetix.commonapp.module.setting.switchhelper;

/**
 * The push switch, as requested and then as the server settled it.
 */
public class PushToggleData {
    public boolean isOn;
}
