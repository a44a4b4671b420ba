package com.bratetix.commonapp.module.dynamic;

import com.bratetix.commonapp.module.dynamic.event.NotifyDynamicData;

/**
 * A like adds one to the post's likes and marks it liked.
 */
class StarPostCallback extends PostActionCallback {

    StarPostCallback(DynamicManager manager, String dynamicid) {
        super(manager, dynamicid);
    }

    @Override
    void fill(NotifyDynamicData data) {
        data.like_num = 1;
        data.islike = "1";
    }
}
