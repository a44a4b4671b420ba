/*
 * Handles the confirm button of the delete dialog: it runs the dialog's own confirm handling, then
 * has the activity's dynamic manager delete the post whose id the activity holds.
 */
package com.bratetix.commonapp.widget.activity.share;

import com.bratetix.commonapp.module.dynamic.dialog.DeleteDialog;

class DeleteConfirmListener extends DeleteDialog.DialogListener {
    final ShareChooseActivity activity;

    DeleteConfirmListener(ShareChooseActivity shareChooseActivity) {
        this.activity = shareChooseActivity;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        // dynamicManager is already set here, because showDeleteDialog creates it before it builds
        // this listener.
        this.activity.dynamicManager.deletePost(this.activity, this.activity.dynamicId);
    }
}
