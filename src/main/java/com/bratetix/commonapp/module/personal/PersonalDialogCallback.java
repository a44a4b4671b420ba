/*
 * Turns the buttons of a submit-tip dialog into personal-page actions, choosing the action by the
 * request type given at construction. Cancel on type 7 opens the shop, and cancel on types 2 or 3
 * saves as player and may then show the invite dialog. Confirm on type 2 starts merge auth, and
 * any other type runs only the superclass handling.
 */
package com.bratetix.commonapp.module.personal;

import android.app.Activity;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.widget.dialog.SubmitTipDialog;

class PersonalDialogCallback extends SubmitTipDialog.SubmitTipListener {
    private final int requestType;
    private final Activity activity;

    PersonalDialogCallback(int requestType, Activity activity) {
        this.requestType = requestType;
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // Each override calls super before its switch, so the base dialog handling runs first.
        switch (requestType) {
            case 7:
                PersonalFuncHandler.openShopSingle(activity);
                break;
            case 2:
            case 3:
                PersonalFuncHandler.saveAsPlayer(activity);
                // After the player save is sent, the invite dialog is also shown when the user has
                // no referrer.
                if (UserCache.getInstance().getCache().noTuiJianRen()) {
                    PersonalFuncHandler.showInviteDialog(activity);
                }
                break;
        }
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        switch (requestType) {
            case 2:
                PersonalFuncHandler.startMergeAuth(activity);
                break;

        }
    }
}
