package com.bratetix.commonapp.widget.activity.share;

import com.bratetix.commonapp.module.room.viewer.video.dialog.ReportDialog;

import lib.util.StringUtil;

/**
 * Routes a chosen share target: a set dynamicId means a dynamic is being shared, otherwise the
 * user share dialog opens with the type given at construction.
 */
class ShareChooseListener extends ReportDialog.ReportListener {

    private final ShareChooseActivity chooseActivity;
    private final String shareType;

    ShareChooseListener(ShareChooseActivity chooseActivity, String shareType) {
        this.chooseActivity = chooseActivity;
        this.shareType = shareType;
    }

    @Override
    public void onReportSubmit(String sType) {
        super.onReportSubmit(sType);
        if (!StringUtil.isEmptyOrNull(chooseActivity.dynamicId)) {
            chooseActivity.showShareDialog(chooseActivity.dynamicId, sType);
        } else {
            chooseActivity.showUserDialog(shareType, sType);

        }
    }
}
