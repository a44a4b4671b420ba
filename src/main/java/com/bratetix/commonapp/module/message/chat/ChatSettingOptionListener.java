/*
 * Picking the option in the settings dialog triggers the settings activity's report flow after the
 * base handling runs.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.commonapp.module.dynamic.dialog.SettingDialog.DynamicInitTask;

class ChatSettingOptionListener extends DynamicInitTask {
    final ChatSettingActivity activity;

    ChatSettingOptionListener(ChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOption() {
        super.onOption();
        activity.reportUser();
    }
}
