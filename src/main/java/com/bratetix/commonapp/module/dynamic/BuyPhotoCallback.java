package com.bratetix.commonapp.module.dynamic;

import android.app.Activity;

import com.bratetix.commonapp.module.dynamic.event.NotifyDynamicData;

/**
 * A bought post is marked bought, so its pictures show unblurred.
 */
class BuyPhotoCallback extends PostActionCallback {
    BuyPhotoCallback(DynamicManager manager, String photoid, Activity activity) {
        super(manager, photoid);
    }

    @Override
    void fill(NotifyDynamicData data) {
        data.isbuy = "1";
    }
}
