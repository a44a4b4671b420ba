/*
 * Closes the dialog that received the click; IdentityManager uses it as the negative button of its
 * install prompt.
 */
package com.bratetix.commonapp.module.identy;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final IdentityManager manager;

    DismissClickListener(IdentityManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
