package com.bratetix.commonapp.widget.activity.pay;

import android.content.DialogInterface;

/**
 * Closes the pay result dialog and the pay screen with it.
 */
class DialogOkListener implements DialogInterface.OnClickListener {
    final PayChooseListActivity activity;

    DialogOkListener(PayChooseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
