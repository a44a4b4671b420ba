package com.bratetix.commonapp.module.setting.switchhelper;

/**
 * Whether the total rank is shown, as requested and then as the server settled it.
 */
public class RankTotalToggleData {
    public boolean isOn;
}
