package com.bratetix.commonapp.module.yushang.activity.product;


/**
 * Posted when a product submission has been answered; success tells whether it was accepted.
 */
public class ProductFBData {
    public boolean success;
}
