package com.bratetix.commonapp.module.message.chat;

import java.io.Serializable;

/**
 * Remaining views of a burn-after-reading picture at itemPosition of the chat list.
 */
public class PicReviewCountItem implements Serializable {
    public int reviewCount;
    public int itemPosition;
    public boolean isScreenShot;
}
