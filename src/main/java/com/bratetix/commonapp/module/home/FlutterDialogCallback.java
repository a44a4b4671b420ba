/*
 * Listener for the more-options dialog about one user. The black action adds that user id to the
 * blacklist, and the report action starts a report. Both go through the activity's userHelper with
 * the activity as context.
 */
package com.bratetix.commonapp.module.home;

import com.bratetix.commonapp.module.user.dialog.MoreDialog;

class FlutterDialogCallback extends MoreDialog.MoreListener {
    final BaseFlutterActivity activity;
    final String userId;

    FlutterDialogCallback(BaseFlutterActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onBlack() {
        this.activity.userHelper.addToBlacklist(this.activity, this.userId);
    }

    @Override
    public void onReport() {
        this.activity.userHelper.reportUserWithSelfCheck(this.activity, this.userId);
    }
}
