/*
 * Confirm listener for the delete-friend dialog: on confirm it asks its FriendIndexAdapter to
 * unfollow whichever user that adapter currently holds as selected.
 */
package com.bratetix.commonapp.module.user.friend.adapter;

import com.bratetix.commonapp.module.message.activity.DeleteFriendDialog;

/**
 * Confirming removes the user chosen by the long press.
 */
class DeleteFriendDialogListener extends DeleteFriendDialog.ConfirmListener {
    final FriendIndexAdapter adapter;

    DeleteFriendDialogListener(FriendIndexAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onConfirm() {
        adapter.unfollowSelectedUser();
    }
}
