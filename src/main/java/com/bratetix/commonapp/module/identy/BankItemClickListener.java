/*
 * Click handler for each row of the bank choose list. It returns that row's bank as the activity
 * result and closes the chooser.
 */
package com.bratetix.commonapp.module.identy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bratetix.commonapp.pojo.iden.BankItem;

/**
 * Returns the tapped bank (CODE its id, NAME its name) to the screen that asked.
 */
class BankItemClickListener implements View.OnClickListener {
    final BankChooseActivity.BankChooseAdapter adapter;
    final BankItem bank;

    BankItemClickListener(BankChooseActivity.BankChooseAdapter adapter, BankItem bank) {
        this.adapter = adapter;
        this.bank = bank;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context must be the choosing Activity, because any other context makes
        // this cast throw.
        Activity activity = (Activity) adapter.getContext();
        Intent intent = new Intent();
        intent.putExtra("CODE", bank.id);
        intent.putExtra("NAME", bank.name);
        // After finish, the caller receives RESULT_OK with CODE and NAME in its onActivityResult.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
