package com.bratetix.commonapp.module.dynamic.activity;

import com.bratetix.commonapp.module.dynamic.comments.CommentDeleteDialog;

/**
 * After the delete dialog changes comments, the comment replies are reloaded.
 */
class CommentsCallback extends CommentDeleteDialog.CommentsCallbackBase {
    final DynamicDetailActivity activity;

    CommentsCallback(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentsChanged() {
        activity.loadCommentReplies();
    }
}
