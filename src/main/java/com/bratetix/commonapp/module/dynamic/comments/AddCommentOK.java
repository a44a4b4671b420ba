package com.bratetix.commonapp.module.dynamic.comments;

/**
 * Posted when a comment was added to the post dynamicid.
 */
public class AddCommentOK {
    public String dynamicid;
}
