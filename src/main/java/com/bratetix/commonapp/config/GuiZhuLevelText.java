/*
 * Maps a noble level number to its display name from string resources. Levels 1 through 6 each
 * have their own string. Every other value, including 0, negatives and anything above 6, falls to
 * the not-a-noble string.
 */
package com.bratetix.commonapp.config;

import android.content.res.Resources;

import com.bratetix.commonapp.R;

/**
 * Names of the noble (guizhu) levels 1 to 6; any other level reads as "not a noble".
 */
public class GuiZhuLevelText {

    public static String getLevelName(Resources res, int level) {
        // For example, level 3 returns Shop_guizu_name3, and level 7 returns my_daoju_not_guizu.
        switch (level) {
            case 1:
                return res.getString(R.string.Shop_guizu_name1);
            case 2:
                return res.getString(R.string.Shop_guizu_name2);
            case 3:
                return res.getString(R.string.Shop_guizu_name3);
            case 4:
                return res.getString(R.string.Shop_guizu_name4);
            case 5:
                return res.getString(R.string.Shop_guizu_name5);
            case 6:
                return res.getString(R.string.Shop_guizu_name6);
            default:
                return res.getString(R.string.my_daoju_not_guizu);
        }
    }
}
