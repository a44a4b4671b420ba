package com.bratetix.commonapp.module.yushang.user.event;


/**
 * Posted when products were put into a room's cart (or a chosen product was accepted); isOk tells whether it worked.
 */
public class AddToCartEvent {
    public boolean isOk;
}
