package com.bratetix.commonapp.module.user.activity.userbottomtag;

/**
 * Posted when the tab position under a user's page was chosen.
 */
public class ItemSelectData {
    public int position;
}
