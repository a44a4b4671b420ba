package com.bratetix.commonapp.pojo.zuojia;

import java.io.Serializable;

/**
 * A car of the shop. aging and aging_unit give how long one purchase lasts (e.g. "30" and "天"),
 * price_unit is the currency name shown beside the price.
 */
public class HorseItem implements Serializable {

    public String id;
    public String name;
    public String images;
    public String price;
    public String price_unit;
    public String need_exp;
    public String aging;
    public String aging_unit;

    public String getPriceUnit() {
        return price_unit;
    }
}
