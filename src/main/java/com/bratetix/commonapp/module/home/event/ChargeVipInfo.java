/*
 * Serializable purchase data pairing a Money entry (id, typeid, money, title, subTitle, info,
 * aging and aging_unit) with a PayType of Android strings and a separate type string; the nested
 * classes are non-static, so each needs an enclosing ChargeVipInfo.
 */
package com.bratetix.commonapp.module.home.event;

import java.io.Serializable;

public class ChargeVipInfo implements Serializable {

    public static final String TYPE_ALI = "alipay";
    public static final String TYPE_WX = "wx";
    public Money money;
    public PayType pay_type;

    public String type;

    public class Money implements Serializable{
        public String id;
        public String typeid;
        public String aging;
        public String aging_unit;
        public String money;
        public String title;
        public String subTitle;
        public String info;
    }

    public class PayType implements Serializable{
        public String androidwxtype;
        public String androidalitype;
    }
}
