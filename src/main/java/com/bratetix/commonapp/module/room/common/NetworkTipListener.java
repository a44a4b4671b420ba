package com.bratetix.commonapp.module.room.common;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.network.WifiStatusTipDialog;

/**
 * Off wifi: going on notes the time, so the tip waits 30 minutes before showing again; declining
 * leaves the room.
 */
class NetworkTipListener extends WifiStatusTipDialog.ChoiceListener {
    final RoomActivity activity;

    NetworkTipListener(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onYes() {
        UserCache.getInstance().getCache().notify4GTipTime();
    }

    @Override
    public void onNo() {
        activity.finish();
    }
}
