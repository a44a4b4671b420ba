package com.bratetix.commonapp.module.dynamic.adapter;

import com.bratetix.commonapp.module.room.viewer.video.dialog.ReportDialog;
import com.bratetix.commonbase.activity.base.BaseActivity;

/**
 * Reports the post the dialog was shown for, with the reasons ticked.
 */
class ReportDynamicListener extends ReportDialog.ReportListener {
    final DynamicListAdapter adapter;

    ReportDynamicListener(DynamicListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReportSubmit(String op) {
        adapter.dynamicManager.reportPost((BaseActivity) adapter.activity, adapter.currentItem.id, op);
    }
}
