package com.bratetix.commonapp.module.shop.fragment.lianghao.adapter;

/**
 * One choice of the pretty number filter: a price range, a number length or a sort order, with
 * the text shown for it.
 */
public class LiangHaoFilterItem {
    public String name;
    public String price;
    public String size;
    public String sort;
    public boolean selected;

    public LiangHaoFilterItem(String name, String price, String size, String sort) {
        this.name = name;
        this.price = price;
        this.size = size;
        this.sort = sort;
    }
}
