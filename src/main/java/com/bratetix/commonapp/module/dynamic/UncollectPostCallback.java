/*
 * On success, marks the post as not collected by setting iscollect to "0" and leaves the like
 * fields unset.
 */
package com.bratetix.commonapp.module.dynamic;

import com.bratetix.commonapp.module.dynamic.event.NotifyDynamicData;

class UncollectPostCallback extends PostActionCallback {

    UncollectPostCallback(DynamicManager manager, String dynamicid) {
        super(manager, dynamicid);
    }

    @Override
    void fill(NotifyDynamicData data) {
        data.iscollect = "0";
    }
}
