package com.bratetix.commonapp.module.user.friend.topview;

/**
 * Posted when the tab position of the friend screen was chosen.
 */
public class ItemSelectData {
    public int position;
}
