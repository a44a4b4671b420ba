/*
 * Holds group-creation quota strings, and its getters parse them to int, so free_group_num and
 * have_create must hold decimal integers.
 */
package com.bratetix.commonapp.module.chatgroup.pojo;

import java.io.Serializable;

public class CreateGroupFreeNumData implements Serializable {
    /* 是否需要付费：1需要 */
    public String need_pay;
    public String price;//有价格的需要付费此项
    public String free_group_num;
    public String have_create;

    public int getFreeNum(){
        // Integer.valueOf throws NumberFormatException on null or non-numeric text. For example,
        // "3" gives 3.
        return Integer.valueOf(free_group_num);
    }

    public int getCreateNum(){
        return Integer.valueOf(have_create);
    }

    public boolean needPay() {
        // Only "1" means pay is needed, and need_pay must be non-null.
        return need_pay.equals("1");
    }
}
