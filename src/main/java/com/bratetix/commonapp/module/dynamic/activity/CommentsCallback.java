/*
 * Bridges the delete dialog's change callback to DynamicDetailActivity; deleteComment takes no
 * argument, so the activity's own state decides which comment is removed.
 */
package com.bratetix.commonapp.module.dynamic.activity;

import com.bratetix.commonapp.module.dynamic.comments.CommentDeleteDialog;

/**
 * Confirming the delete dialog deletes the picked comment.
 */
class CommentsCallback extends CommentDeleteDialog.CommentsCallbackBase {
    final DynamicDetailActivity activity;

    CommentsCallback(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentsChanged() {
        activity.deleteComment();
    }
}
