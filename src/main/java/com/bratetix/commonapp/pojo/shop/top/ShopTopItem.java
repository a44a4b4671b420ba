/*
 * One shop tab entry whose type is compared with the TYPE_ constants, carrying a name, a url and a
 * default-on flag from the server.
 */
package com.bratetix.commonapp.pojo.shop.top;

import java.io.Serializable;

public class ShopTopItem implements Serializable {

    public static final String TYPE_GUIZU = "guizu";
    public static final String TYPE_LIANGHAO = "lianghao";
    public static final String TYPE_CHARGE = "charge";
    public static final String TYPE_ZUOJIA = "zuojia";
    public static final String TYPE_EMOTICON = "emoticon";
    public static final String TYPE_VIP = "vip";
    public static final String TYPE_VIP_NEW = "vip_new";
    public static final String TYPE_WEB = "webview";
    public String type;
    public String defaulton;
    public String name;
    public String url;
    public boolean selected;//是UI状态，不存在服务器数据中

    /**
     * Only the exact string "1" turns the tab on by default; null or any other value gives false.
     */
    public boolean isDefaultOn() {
        return "1".equals(defaulton);
    }

}
