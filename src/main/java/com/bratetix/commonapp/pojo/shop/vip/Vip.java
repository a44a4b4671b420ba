/*
 * One VIP purchase option from the server, with ids, price, duration and display texts.
 */
package com.bratetix.commonapp.pojo.shop.vip;

import java.io.Serializable;

public class Vip implements Serializable {

    public String id;
    public String vip_id;
    public String typeid;
    public String aging;
    public String name;
    public String intr;
    public String aging_unit;
    public String price;
    public String money;
    public String info;
    public String subTitle;
    public String title;
    public boolean selected;


    /**
     * Stores "" back into intr when it is null, so later reads of the field are non-null.
     */
    public String getIntr() {
        if (intr == null) {
            intr = "";
        }
        return intr;
    }


}
