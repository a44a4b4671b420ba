/*
 * Wraps one JSON message sent by the page's script bridge and reads its fields by key.
 * WebActivity.onJsAction builds one from the raw string, branches on getAction and reads the
 * fields that action needs. Every getter uses optString, so a missing key yields an empty string,
 * not null. Only the constructor throws, on text that is not a JSON object.
 */
package com.bratetix.commonapp.widget.activity.web;

import com.bratetix.commonapp.widget.activity.pay.NormalPayInfo;
import com.bratetix.commonapp.widget.activity.share.TuiGuangInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActionJson extends JSONObject {
    public WebActionJson(String jsonString) throws JSONException {
        super(jsonString);
    }

    public String getAction() {
        return this.optString("action");
    }

    public String getRoomNumber() {
        return this.optString("roomnumber");
    }


    /**
     * Copies four pay fields into a new NormalPayInfo; the page's total_pay key fills price.
     */
    public NormalPayInfo getPayInfo() {
        NormalPayInfo payInfo = new NormalPayInfo();
        payInfo.alipaytype = this.optString("androidalitype");
        payInfo.wxpaytype = this.optString("androidwxtype");
        payInfo.paytype = this.optString("paytype");
        payInfo.price = this.optString("total_pay");
        return payInfo;
    }

    public String getShareAddress() {
        return this.optString("share_address");
    }

    public String getCallback() {
        return this.optString("callback");
    }

    /**
     * True only for an exact, case-sensitive getlife callback; WebActivity then arms a life reward
     * for after the share.
     */
    public boolean isGetLife() {
        return "getlife".equals(getCallback());
    }

    public String getShareContent() {
        return this.optString("share_content");
    }

    public String getShareTitle() {
        return this.optString("share_title");
    }

    public String getAddress() {
        return this.optString("address");
    }

    public String getPrice() {
        return this.optString("price");
    }

    public String getId() {
        return this.optString("id");
    }


    /**
     * Copies twelve keys into a TuiGuangInfo, each under the same name; sizes and offsets stay
     * unparsed text.
     */
    public TuiGuangInfo getTuiGuangInfo() {
        TuiGuangInfo info = new TuiGuangInfo();
        info.xingtan_point = this.optString("xingtan_point");
        info.today_point = this.optString("today_point");
        info.rule = this.optString("rule");
        info.share_url = this.optString("share_url");
        info.share_url_str = this.optString("share_url_str");
        info.share_page_bg = this.optString("share_page_bg");
        info.page_bg_w = this.optString("page_bg_w");
        info.page_bg_h = this.optString("page_bg_h");
        info.page_qr_w = this.optString("page_qr_w");
        info.page_qr_h = this.optString("page_qr_h");
        info.left = this.optString("left");
        info.top = this.optString("top");
        return info;
    }
}
