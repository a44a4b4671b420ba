package com.bratetix.commonapp.module.identy.merge.assist;

/**
 * Posted when the auto-reply answers were saved.
 */
public class ReplySetData {
    public int hashCode;
}
