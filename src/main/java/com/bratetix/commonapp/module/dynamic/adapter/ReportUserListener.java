/*
 * On confirm, builds a UserActionManager from the adapter activity's application and calls
 * reportUserWithSelfCheck for the userid captured at construction, so the target is fixed when the
 * dialog is made.
 */
package com.bratetix.commonapp.module.dynamic.adapter;

import com.bratetix.commonapp.dialog.CallDialog;
import com.bratetix.commonapp.module.user.UserActionManager;

/**
 * Confirming reports the user userid.
 */
class ReportUserListener extends CallDialog.CallListener {
    final DynamicListAdapter adapter;
    final String userid;

    ReportUserListener(DynamicListAdapter adapter, String userid) {
        this.adapter = adapter;
        this.userid = userid;
    }

    @Override
    public void onConfirm() {
        new UserActionManager(adapter.activity.getApplication()).reportUserWithSelfCheck(adapter.activity, userid);
    }
}
