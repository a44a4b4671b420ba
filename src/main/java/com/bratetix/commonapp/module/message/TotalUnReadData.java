package com.bratetix.commonapp.module.message;

import java.io.Serializable;

/**
 * Sum of system, chat and notice unread counts, posted by AppService.
 */
public class TotalUnReadData implements Serializable {
    public int unread;
}
