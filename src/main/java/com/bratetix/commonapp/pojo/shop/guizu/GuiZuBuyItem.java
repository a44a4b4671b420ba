/*
 * Describes one purchasable membership tier, parsed as string fields, and turns its level code and
 * buy type into display names, price units and drawable ids. Each level lookup recognises only the
 * text codes "1" through "6". getLevel parses the code to an int, with 0 as the fallback.
 * getPriceUnit reads the currency names from TxtCache for the running app on every call.
 */
package com.bratetix.commonapp.pojo.shop.guizu;

import android.content.res.Resources;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.txt.TxtCache;

import java.io.Serializable;

import lib.util.StringUtil;

public class GuiZuBuyItem implements Serializable {

    public String id;
    public String isusing;
    public String typeid;
    public String buy_type;
    public String level;
    public String xufei;
    public String giftname;
    public String vip_id;
    public String intr;
    public String name;
    public String price;
    public String money;
    public String aging_unit;
    public String aging;
    public String title;
    public String subTitle;
    public String info;
    public String dihuang_recommend;
    public String shouyue;
    public boolean selected;

    /**
     * A non-empty giftname always wins. Otherwise level "1" to "6" picks a resource string, and
     * any other level, including null, gives the literal UnKnow.
     */
    public String getGuiZuName(Resources res) {
        if (StringUtil.isEmptyOrNull(giftname)) {
            if ("1".equals(level)) {
                return res.getString(R.string.Shop_guizu_name1);
            } else if ("2".equals(level)) {
                return res.getString(R.string.Shop_guizu_name2);
            } else if ("3".equals(level)) {
                return res.getString(R.string.Shop_guizu_name3);
            } else if ("4".equals(level)) {
                return res.getString(R.string.Shop_guizu_name4);
            } else if ("5".equals(level)) {
                return res.getString(R.string.Shop_guizu_name5);
            } else if ("6".equals(level)) {
                return res.getString(R.string.Shop_guizu_name6);
            } else {
                return "UnKnow";
            }
        } else {
            return giftname;
        }

    }


    /**
     * Stores "" back into intr when it is null, so the field stays non-null after the first call.
     */
    public String getIntr() {
        if (intr == null) {
            intr = "";
        }
        return intr;
    }

    /**
     * buy_type "jinbi" returns the balance currency name. Every other value, including null,
     * returns the money currency name.
     */
    public String getPriceUnit() {
        TxtCache cache = TxtCache.getCache(App.getApp());
        if ("jinbi".equals(buy_type)) {
            return cache.balance_name;
        }
        if ("jinbi".equals(buy_type)) {
            return cache.money_name;
        }
        return cache.money_name;
    }

    /**
     * A null or non-numeric level makes Integer.valueOf throw; the exception is caught and 0 is
     * returned.
     */
    public int getLevel() {
        try {
            return Integer.valueOf(level);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Levels "2" to "6" ignore useNewVIPImg. Level "1" and every unrecognised level share one
     * result: the new VIP icon when the flag is true, guibin1 otherwise.
     */
    public int getLargeImgResId(boolean useNewVIPImg) {
        if ("1".equals(level)) {
            return useNewVIPImg ? R.drawable.icon_vip_new : R.drawable.guibin1;
        } else if ("2".equals(level)) {
            return R.drawable.guibin2;
        } else if ("3".equals(level)) {
            return R.drawable.guibin3;
        } else if ("4".equals(level)) {
            return R.drawable.guibin4;
        } else if ("5".equals(level)) {
            return R.drawable.guibin5;

        } else if ("6".equals(level)) {
            return R.drawable.guibin6;
        }
        return useNewVIPImg ? R.drawable.icon_vip_new : R.drawable.guibin1;
    }
}
