package com.bratetix.commonapp.pojo.clan;

import java.io.Serializable;

/**
 * A family's medal: medalname is its text, medallevel "3" gold, "2" silver, "1" bronze.
 */
public class JiaZuInfo implements Serializable {

    public String medalname;
    public String medallevel;

    public boolean isHuangJin() {
        return "3".equals(medallevel);
    }

    public boolean isBaiYin() {
        return "2".equals(medallevel);
    }

    public boolean isQingTong() {
        return "1".equals(medallevel);
    }
}
