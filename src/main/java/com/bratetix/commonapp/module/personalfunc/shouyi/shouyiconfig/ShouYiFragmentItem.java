package com.bratetix.commonapp.module.personalfunc.shouyi.shouyiconfig;

/**
 * One page of the earnings screen, told apart by its tag.
 */
public class ShouYiFragmentItem {
    public int tag;
}
