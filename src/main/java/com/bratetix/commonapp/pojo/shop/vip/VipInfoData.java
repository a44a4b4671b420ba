/*
 * Groups the VIP page payload: the viewing user, rights and sign entries, purchasable tiers as
 * GuiZuBuyItem, a picture banner, payment type codes and the VIP date string.
 */
package com.bratetix.commonapp.pojo.shop.vip;

import com.bratetix.commonapp.pojo.shop.guizu.GuiZuBuyItem;
import com.bratetix.commonapp.pojo.user.User;

import java.io.Serializable;
import java.util.ArrayList;

public class VipInfoData implements Serializable {

    public User user;
    public ArrayList<Sign> rights;
    public ArrayList<GuiZuBuyItem> recharge;
    public Sign sign;
    public PicBanner pic_banner;
    public PayType pay_type;
    public String vip_date;

    /**
     * Sign, PayType and PicBanner are non-static inner classes, so each instance needs an
     * enclosing VipInfoData.
     */
    public class Sign implements Serializable {
        public String title;
        public String subTitle;
    }

    public class PayType implements Serializable {
        public String androidwxtype;
        public String androidalitype;
    }

    public class PicBanner implements Serializable {
        public String url;
        public String image;
    }
}
