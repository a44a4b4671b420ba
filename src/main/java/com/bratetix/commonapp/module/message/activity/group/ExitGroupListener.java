/*
 * Passes the exit dialog's confirm tap to GroupSettingActivity.exitGroup. That method decides
 * whether to leave or to dissolve the group.
 */
package com.bratetix.commonapp.module.message.activity.group;

import com.bratetix.commonapp.module.message.dialog.ExitGroupDialog;

class ExitGroupListener extends ExitGroupDialog.ExitGroupConfirmListener {
    final GroupSettingActivity activity;

    ExitGroupListener(GroupSettingActivity groupSettingActivity) {
        activity = groupSettingActivity;
    }

    @Override
    public void onConfirm() {
        activity.exitGroup();
    }
}
