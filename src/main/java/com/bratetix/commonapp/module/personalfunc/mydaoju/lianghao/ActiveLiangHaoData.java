package com.bratetix.commonapp.module.personalfunc.mydaoju.lianghao;

/**
 * Posted when the number lianghaoid was put in use.
 */
public class ActiveLiangHaoData {
    public String lianghaoid;
}
