package com.bratetix.commonapp.pojo.clan;

import java.io.Serializable;

/**
 * A family of a list, with its medal as in JiaZuInfo.
 */
public class JiaZuItem implements Serializable {

    public String id;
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
