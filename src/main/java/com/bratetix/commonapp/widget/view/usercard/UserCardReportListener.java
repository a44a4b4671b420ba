package com.bratetix.commonapp.widget.view.usercard;

import com.bratetix.commonapp.dialog.ReportDialog;

/**
 * Passes the reason chosen in the report dialog on to the card, after the base handler runs.
 */
class UserCardReportListener extends ReportDialog.ReportDialogListener {
    final UserCardRL card;

    UserCardReportListener(UserCardRL card) {
        this.card = card;
    }

    @Override
    public void onReport(String reason) {
        super.onReport(reason);
        card.reportUser(reason);
    }
}
