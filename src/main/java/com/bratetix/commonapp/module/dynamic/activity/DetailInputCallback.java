package com.bratetix.commonapp.module.dynamic.activity;

import com.bratetix.commonapp.module.dynamic.activity.dialog.CommentSelectDialog;

/**
 * Handles the chosen comment action: delete deletes the comment, reply targets a comment, pass
 * approves it.
 */
class DetailInputCallback extends CommentSelectDialog.CommentSelectListener {
    final DynamicDetailActivity activity;

    DetailInputCallback(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete(String commentId) {
        activity.deleteComment();
    }

    @Override
    public void onReply(String commentId) {
        // Set before focusing so the text typed next goes to this comment; closing the editor
        // clears it.
        activity.replyCommentId = commentId;
        // The 500 ms delay gives the selection dialog time to close before the keyboard is shown.
        activity.runDelayed(new FocusInputRunnable(this), 500L);
    }

    @Override
    public void onPass(String commentId) {
        activity.passComment();
    }
}
