package com.bratetix.commonapp.module.dynamic.comments;

/**
 * Asks the screen to confirm deleting the comment commentid.
 */
public class DeleteCommentReq {
    public String commentid;
}
