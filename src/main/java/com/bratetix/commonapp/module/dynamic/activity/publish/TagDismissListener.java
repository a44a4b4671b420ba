/*
 * Forwards every dismissal of the tag dialog to its listener's onDismissed, whichever button or
 * action closed it, and does nothing when no listener is set.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

import android.content.DialogInterface;

class TagDismissListener implements DialogInterface.OnDismissListener {
    final TagSelectDialog dialog;

    TagDismissListener(TagSelectDialog tagSelectDialog) {
        this.dialog = tagSelectDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onDismissed();
        }
    }
}
