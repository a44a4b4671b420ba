/*
 * Reflects a choice made in PayTypeDialog onto MyBalanceActivity's payTypeView by calling the
 * matching select method. Each callback does nothing while payTypeView is null.
 */
package com.bratetix.commonapp.module.personalfunc.balance;

import com.bratetix.commonapp.widget.dialog.pay.PayTypeDialog;

class BalanceDialogListener extends PayTypeDialog.PayTypeListener {

    /**
     * payTypeView is read when each callback runs, so a view set on the activity after this
     * listener was made is still used.
     */
    final MyBalanceActivity activity;

    BalanceDialogListener(MyBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWxSelected() {
        if (activity.payTypeView != null) {
            activity.payTypeView.selectWx();
        }
    }

    @Override
    public void onAliSelected() {
        if (activity.payTypeView != null) {
            activity.payTypeView.selectAli();
        }
    }

    @Override
    public void onHwSelected() {
        if (activity.payTypeView != null) {
            activity.payTypeView.selectHw();
        }
    }
}
