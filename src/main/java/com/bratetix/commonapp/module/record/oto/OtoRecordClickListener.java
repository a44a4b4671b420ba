/*
 * Click handler for a call log row that opens the other user's profile through ActivityRouter,
 * passing log.userid as the USERID extra. It needs the adapter's activity to be set before it can
 * navigate.
 */
package com.bratetix.commonapp.module.record.oto;

import android.content.Intent;
import android.view.View;

import com.bratetix.commonapp.pojo.oto.OtoLogListResponse;
import com.bratetix.commonapp.router2.ActivityRouter;

/**
 * Opens the profile of the other side of a call log row.
 */
class OtoRecordClickListener implements View.OnClickListener {
    final OtoRecordAdapter adapter;
    final OtoLogListResponse.OtoLogItem log;

    OtoRecordClickListener(OtoRecordAdapter adapter, OtoLogListResponse.OtoLogItem log) {
        this.adapter = adapter;
        this.log = log;
    }

    @Override
    public void onClick(View v) {
        // Without an activity on the adapter there is nothing to navigate from, so the tap is
        // ignored.
        if (adapter.activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("USERID", log.userid);
        ActivityRouter.getActivity("USERINFOACTIVITY").navigate(adapter.activity, intent);
    }
}
