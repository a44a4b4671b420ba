package com.bratetix.commonapp.module.dynamic.comments;

/**
 * Posted when the comment commentid was deleted.
 */
public class CommentDeleteOK {
    public String commentid;
}
