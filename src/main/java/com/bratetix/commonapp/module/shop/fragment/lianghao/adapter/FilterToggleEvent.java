package com.bratetix.commonapp.module.shop.fragment.lianghao.adapter;

/**
 * Posted by the shop screen's filter button: on opens the pretty number filter panel, off closes
 * it.
 */
public class FilterToggleEvent {
    public boolean on;
}
