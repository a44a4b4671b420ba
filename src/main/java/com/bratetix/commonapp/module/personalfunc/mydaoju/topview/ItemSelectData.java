package com.bratetix.commonapp.module.personalfunc.mydaoju.topview;

/**
 * Posted when the tab position of the items screen was chosen.
 */
public class ItemSelectData {
    public int position;
}
