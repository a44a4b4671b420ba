/*
 * Extends NormalPayInfo with guizuid, the single field this payment adds.
 */
package com.bratetix.commonapp.widget.activity.pay;

/**
 * 购买贵族的支付信息
 */
public class GuiZuPayInfo extends NormalPayInfo {
    public String guizuid;
}
