/*
 * On success, sends a like change of -1 with islike "0", which undoes what a like adds to the same
 * post.
 */
package com.bratetix.commonapp.module.dynamic;

import com.bratetix.commonapp.module.dynamic.event.NotifyDynamicData;

class UnstarPostCallback extends PostActionCallback {

    UnstarPostCallback(DynamicManager manager, String dynamicid) {
        super(manager, dynamicid);
    }

    @Override
    void fill(NotifyDynamicData data) {
        data.like_num = -1;
        data.islike = "0";
    }
}
