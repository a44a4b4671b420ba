package com.bratetix.commonapp.module.search;

/**
 * Asks the home screen to open the shop on the given page (tag 0: the VIP page), posted when a
 * search needs a VIP membership.
 */
public class SearchToVip {
    public int tag;

    public SearchToVip(int tag) {
        this.tag = tag;
    }
}
