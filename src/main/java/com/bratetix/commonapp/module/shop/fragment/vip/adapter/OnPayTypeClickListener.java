package com.bratetix.commonapp.module.shop.fragment.vip.adapter;

/**
 * Hears which pay type row was tapped.
 */
public interface OnPayTypeClickListener {
    void onPayTypeClick(int position);
}
