package com.bratetix.commonapp.module.setting.switchhelper;

/**
 * The hidden-entry (yinshen) switch, as requested and then as the server settled it.
 */
public class WelcomeHideData {
    public boolean isOn;
}
