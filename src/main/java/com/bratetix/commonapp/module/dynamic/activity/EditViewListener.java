package com.bratetix.commonapp.module.dynamic.activity;

import com.bratetix.commonapp.widget.view.edit.EditViewCallback;

/**
 * Keeps the detail layout above the comment editor and clears the reply target when the editor
 * closes.
 */
class EditViewListener extends EditViewCallback {
    final DynamicDetailActivity activity;

    EditViewListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEditClosed() {
        super.onEditClosed();
        activity.replyCommentId = null;
        // A closed editor takes no space, so the bottom margin returns to zero.
        activity.setBottomMargin(0);
    }

    @Override
    public void onEditHeightChanged(int height) {
        super.onEditHeightChanged(height);
        activity.setBottomMargin(height);
    }
}
