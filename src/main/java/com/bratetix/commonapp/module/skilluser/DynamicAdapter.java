/*
 * List adapter for SkillUserDynamicActivity; its only added behavior is passing the base adapter's
 * load-more callback on to the activity's loadNextPage.
 */
package com.bratetix.commonapp.module.skilluser;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class DynamicAdapter extends BaseListAdapter {

    final SkillUserDynamicActivity skillUserDynamicActivity;

    DynamicAdapter(SkillUserDynamicActivity skillUserDynamicActivity) {
        this.skillUserDynamicActivity = skillUserDynamicActivity;
    }

    @Override
    public void onLoadMore() {
        skillUserDynamicActivity.loadNextPage();
    }
}
