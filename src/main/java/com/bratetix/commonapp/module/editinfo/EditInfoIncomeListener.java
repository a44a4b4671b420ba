/*
 * After the superclass handler runs, stores the picked income string in the activity's shared
 * saveParams and calls saveUserInfo.
 */
package com.bratetix.commonapp.module.editinfo;

import com.bratetix.commonapp.income.IncomeDialog;

/**
 * 收入选择回调
 */
class EditInfoIncomeListener extends IncomeDialog.IncomeCallback {
    final EditInfoActivity activity;

    EditInfoIncomeListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIncomeSelected(String income) {
        super.onIncomeSelected(income);
        activity.saveParams.income = income;
        activity.saveUserInfo();
    }
}
