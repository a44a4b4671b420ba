package com.bratetix.commonapp.module.yushang.user.event;


/**
 * Posted when products were chosen on a shop web page: their ids joined by commas, and a name to show.
 */
public class H5ProductChooseEvent {
    public String product_ids;
    public String name;
}
