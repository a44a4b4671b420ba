/*
 * Turns BaseListAdapter's reload callback into a refreshData call on the owning HotFragment, which
 * it holds for its lifetime.
 */
package com.bratetix.commonapp.module.hot;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class AdapterRefreshListener extends BaseListAdapter {

    final HotFragment owner;

    AdapterRefreshListener(HotFragment hotFragment) {
        owner = hotFragment;
    }

    @Override
    public void onReload() {
        owner.refreshData();
    }
}
