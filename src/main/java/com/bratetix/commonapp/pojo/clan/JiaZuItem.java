package com.bratetix.commonapp.pojo.clan;

import java.io.Serializable;

/**
 * A family of a list, with its medal as in JiaZuInfo, its members' count and whether the user is one (isjoin "1").
 */
public class JiaZuItem implements Serializable {

    public String id;
    public String name;
    public String num;
    public String isjoin;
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
