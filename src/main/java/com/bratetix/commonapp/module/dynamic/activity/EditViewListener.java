/*
 * Keeps DynamicDetailActivity's layout in step with the soft keyboard: the bottom margin becomes
 * the keyboard height while it shows and returns to zero when it hides.
 */
package com.bratetix.commonapp.module.dynamic.activity;

import com.bratetix.commonapp.widget.view.edit.EditViewCallback;

class EditViewListener extends EditViewCallback {
    final DynamicDetailActivity activity;

    EditViewListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardHidden() {
        super.onKeyboardHidden();
        // Clears the reply target that a reply choice stored, so a later comment no longer targets
        // that comment.
        activity.replyCommentId = null;
        activity.setBottomMargin(0);
    }

    @Override
    public void onKeyboardShown(int height) {
        super.onKeyboardShown(height);
        activity.setBottomMargin(height);
    }
}
