package com.bratetix.commonapp.module.dynamic;

/**
 * Whether the user liked the post dynamicid; hashCode is the page that asked.
 */
public class CheckLikeData {
    public int hashCode;
    public String dynamicid;
    public boolean islike;
}
