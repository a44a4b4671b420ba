/*
 * Marks a post as collected: fill sets iscollect to "1" on the NotifyDynamicData passed in by
 * PostActionCallback.
 */
package com.bratetix.commonapp.module.dynamic;

import com.bratetix.commonapp.module.dynamic.event.NotifyDynamicData;

class CollectPostCallback extends PostActionCallback {

    CollectPostCallback(DynamicManager manager, String dynamicid) {
        super(manager, dynamicid);
    }

    @Override
    void fill(NotifyDynamicData data) {
        data.iscollect = "1";
    }
}
