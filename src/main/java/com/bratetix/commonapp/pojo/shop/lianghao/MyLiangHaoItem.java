package com.bratetix.commonapp.pojo.shop.lianghao;

import java.io.Serializable;

/**
 * A number the user owns. active 1 marks the one in use; expiration is "yyyy-MM-dd HH:mm:ss", empty
 * for a number without end.
 */
public class MyLiangHaoItem implements Serializable {

    public String id;
    public String haoma;
    public String expiration;
    public int active;
    public HaoMaInfo haoma_info;

    public static class HaoMaInfo implements Serializable {
        public String haoma;
        public String is_lianghao;

        /**
         * "1" marks a bought pretty number, other values the plain number of the account.
         */
        public boolean isLiangHao() {
            return "1".equals(is_lianghao);
        }
    }
}
