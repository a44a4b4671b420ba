package com.bratetix.commonapp.module.user;

/**
 * The size of the list of the tab type under a user's page.
 */
public class UserBottomListSizeEvent {
    public String type;
    public int listSize;
}
