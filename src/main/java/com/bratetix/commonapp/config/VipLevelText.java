package com.bratetix.commonapp.config;

import android.content.res.Resources;

import com.bratetix.commonapp.R;

/**
 * Name of a VIP level: "VIP" and its number, or "not a VIP" for 0 and below.
 */
public class VipLevelText {

    public static String getLevelName(Resources res, int level) {
        if (level <= 0) {
            return res.getString(R.string.my_daoju_not_vip);
        }
        return res.getString(R.string.vip_level_name, level);
    }
}
