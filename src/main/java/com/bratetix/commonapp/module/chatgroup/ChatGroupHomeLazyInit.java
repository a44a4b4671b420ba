/*
 * When the option runs, it creates the group info requester for the home page activity, unless the
 * activity already has one.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.bratetix.commonapp.module.dynamic.dialog.SettingDialog.DynamicInitTask;

class ChatGroupHomeLazyInit extends DynamicInitTask {

    final ChatGroupHomePageActivity activity;

    ChatGroupHomeLazyInit(ChatGroupHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOption() {
        super.onOption();
        if (activity.groupInfoLoader == null) {
            activity.groupInfoLoader = new ChatGroupRequester(activity.getApplication());
        }
    }

}
