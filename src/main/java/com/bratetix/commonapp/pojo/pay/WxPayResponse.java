package com.bratetix.commonapp.pojo.pay;

import com.google.gson.annotations.SerializedName;
import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * A WeChat pay order. With paytype "program" it is paid through the mini program originalId at
 * path, otherwise through the app pay request fields.
 */
public class WxPayResponse extends ResponseResult {

    public String orderid;
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    @SerializedName("package")
    public String packageValue;
    public String sign;
    public String paytype;
    public String originalId;
    public String path;

    public boolean isProgramPay() {
        return "program".equals(paytype);
    }
}
