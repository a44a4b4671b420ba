package com.bratetix.commonapp.module.dynamic.comments;

/**
 * Asks the screen to show the actions of the comment commentid; isDynamicSelf when the post is
 * the user's own.
 */
public class OpCommentReq {
    public String commentid;
    public boolean isDynamicSelf;
}
