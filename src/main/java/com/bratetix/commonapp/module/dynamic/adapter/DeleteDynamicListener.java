/*
 * On confirm, passes the id of the adapter's currentItem to DynamicManager.deletePost. currentItem
 * must point at the chosen post before the dialog shows, and the adapter's activity must be a
 * BaseActivity.
 */
package com.bratetix.commonapp.module.dynamic.adapter;

import com.bratetix.commonapp.module.dynamic.dialog.DeleteDialog;
import com.bratetix.commonbase.activity.base.BaseActivity;

/**
 * Deletes the post the dialog was shown for.
 */
class DeleteDynamicListener extends DeleteDialog.DialogListener {
    final DynamicListAdapter adapter;

    DeleteDynamicListener(DynamicListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onConfirm() {
        adapter.dynamicManager.deletePost((BaseActivity) adapter.activity, adapter.currentItem.id);
    }
}
