package com.bratetix.commonapp.widget.activity.share;

import com.bratetix.commonapp.module.room.viewer.video.dialog.ReportDialog;

import lib.util.StringUtil;

/**
 * Sends the reason chosen in the report dialog: a set dynamicId means the dynamic is reported,
 * otherwise the user whose id was given at construction.
 */
class ShareChooseListener extends ReportDialog.ReportListener {

    private final ShareChooseActivity chooseActivity;
    private final String reportedUserId;

    ShareChooseListener(ShareChooseActivity chooseActivity, String reportedUserId) {
        this.chooseActivity = chooseActivity;
        this.reportedUserId = reportedUserId;
    }

    @Override
    public void onReportSubmit(String reason) {
        super.onReportSubmit(reason);
        if (!StringUtil.isEmptyOrNull(chooseActivity.dynamicId)) {
            chooseActivity.sendPostReport(chooseActivity.dynamicId, reason);
        } else {
            chooseActivity.sendUserReport(reportedUserId, reason);

        }
    }
}
