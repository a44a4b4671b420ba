package com.bratetix.commonapp.module.message.fragment.dynamictip;

import java.io.Serializable;

/**
 * Unread notice count; numMode 0 = all notices, 1 = fav, 2 = post.
 */
public class NoticeUnreadData implements Serializable {
    public boolean isOk;
    public int numMode;
    public int num;
}
