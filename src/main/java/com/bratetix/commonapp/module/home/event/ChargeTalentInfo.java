/*
 * Serializable payment data: a Detail with order id, price and pay type, and a PayType holding
 * androidwxtype and androidalitype; both are non-static inner classes, so each instance is tied to
 * an enclosing ChargeTalentInfo.
 */
package com.bratetix.commonapp.module.home.event;

import java.io.Serializable;

public class ChargeTalentInfo implements Serializable {

    public static final String TYPE_ALI = "alipay";
    public static final String TYPE_WX = "wx";

    public Detail detail;
    public PayType paytype;

    public class Detail implements Serializable{
        public String orderid;
        public String price;
        public String pay_type;
    }

    public class PayType implements Serializable{
        public String androidwxtype;
        public String androidalitype;
    }
}
