/*
 * On confirm in the VIP dialog, closes the search screen and then posts a SearchToVip event
 * carrying 0 on the default EventBus for any registered subscriber.
 */
package com.bratetix.commonapp.module.search.activity;

import com.bratetix.commonapp.module.search.SearchToVip;
import com.bratetix.commonapp.module.search.dialog.SearchVipDialog;

import org.greenrobot.eventbus.EventBus;

class SearchUserVipListener extends SearchVipDialog.ConfirmListener {
    private final SearchUserActivity activity;

    SearchUserVipListener(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
        EventBus.getDefault().post(new SearchToVip(0));
    }
}
