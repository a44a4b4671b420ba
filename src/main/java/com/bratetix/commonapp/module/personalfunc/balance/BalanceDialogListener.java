package com.bratetix.commonapp.module.personalfunc.balance;

import com.bratetix.commonapp.widget.dialog.pay.PayTypeDialog;

/**
 * Forwards pay-type dialog choices to the activity's pay type view, if it has one.
 */
class BalanceDialogListener extends PayTypeDialog.PayTypeListener {

    final MyBalanceActivity activity;

    BalanceDialogListener(MyBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectWxLayout() {
        if (activity.payTypeView != null) {
            activity.payTypeView.selectWxLayout();
        }
    }

    @Override
    public void onSelectAliLayout() {
        if (activity.payTypeView != null) {
            activity.payTypeView.selectAliLayout();
        }
    }

    @Override
    public void onSelectWx() {
        if (activity.payTypeView != null) {
            activity.payTypeView.selectWx();
        }
    }
}
