package com.bratetix.commonapp.module.personalfunc.mydaoju;

/**
 * Asks the personal page to open the VIP shop (tag 0) or the noble shop (tag 2).
 */
public class DaoJuToVipEvent {
    public int tag;
}
