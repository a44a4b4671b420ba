/*
 * Serializable holder that keeps the parsed pay reply, the chosen PayItem and the raw reply text
 * together, so one object carries all three.
 */
package com.bratetix.commonapp.widget.activity.pay;

import java.io.Serializable;

public class GoPayResultEvent implements Serializable {

    public GoPayResponse result; // 服务器返回数据
    public PayItem item; // 支付方式
    public String responseJson; // 服务器返回的原文

    public GoPayResultEvent(GoPayResponse result, PayItem item, String responseJson) {
        this.result = result;
        this.item = item;
        this.responseJson = responseJson;
    }


}
