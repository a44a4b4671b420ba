/*
 * Connects ReportDialog to a UserCardRL: when a report is submitted, the reason is forwarded to
 * the card's reportUser.
 */
package com.bratetix.commonapp.widget.view.usercard;

import com.bratetix.commonapp.module.room.viewer.video.dialog.ReportDialog;

class UserCardReportListener extends ReportDialog.ReportListener {
    final UserCardRL card;

    UserCardReportListener(UserCardRL card) {
        this.card = card;
    }

    @Override
    public void onReportSubmit(String reason) {
        // The superclass runs first, then the card files the report for its current user.
        super.onReportSubmit(reason);
        card.reportUser(reason);
    }
}
