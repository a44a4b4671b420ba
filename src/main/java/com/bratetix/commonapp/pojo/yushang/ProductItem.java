package com.bratetix.commonapp.pojo.yushang;

import java.io.Serializable;

/**
 * A product of the shop list; is_top "1" when its owner put it on top.
 */
public class ProductItem implements Serializable {

    public String id;
    public String name;
    public String image;
    public String price;
    public String sku;
    public String sell_num;
    public String is_top;

    public boolean getIsTop() {
        return "1".equals(is_top);
    }
}
