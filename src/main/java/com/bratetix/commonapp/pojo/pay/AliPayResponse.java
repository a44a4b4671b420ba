package com.bratetix.commonapp.pojo.pay;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * An Alipay order as the server prepared it.
 */
public class AliPayResponse extends ResponseResult {

    public String orderid;
    public String info_order;
    public String notify_url;
    public String partner;
    public String private_key;
    public String seller_email;
    public String paystring;
}
