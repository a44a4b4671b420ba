package com.bratetix.commonapp.pojo.shop.fansgroup;

import java.io.Serializable;

/**
 * The fans card of a room: joining costs price, paid with the gift giftid. isjoin "1" means the
 * viewer has joined.
 */
public class FGInfo implements Serializable {

    public String name;
    public String giftid;
    public String price;
    public String isjoin;

    public boolean isJoined() {
        return "1".equals(isjoin);
    }
}
