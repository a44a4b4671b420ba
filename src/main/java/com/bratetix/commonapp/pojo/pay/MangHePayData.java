/*
 * Mirrors a payment response: action and refresh strings plus a Data block with order id, type,
 * item count, pay type and price, whose PayInfo holds per-platform payment strings. It has no
 * logic.
 */
package com.bratetix.commonapp.pojo.pay;

public class MangHePayData {
    public MangHePayData.Data data;
    public String action;
    public String refresh;

    public static class PayInfo {
        public String iosp;
        public String iosa;
        public String iosw;
        public String androidalitype;
        public String androidwxtype;
    }

    public static class Data {
        public String order_id;
        public String type;
        public String daoju_num;
        public String paytype;
        public MangHePayData.PayInfo payinfo;
        public String price;
    }
}
