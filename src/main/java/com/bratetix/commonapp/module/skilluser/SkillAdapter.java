/*
 * List adapter for SkillUserMainActivity that turns the base adapter's load-more callback into a
 * request for the next page of skill users.
 */
package com.bratetix.commonapp.module.skilluser;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class SkillAdapter extends BaseListAdapter {

    final SkillUserMainActivity activity;
    SkillAdapter(SkillUserMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadNextPage();
    }
}
