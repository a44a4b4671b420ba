/*
 * On a tag tap in HotOnlyFragment's tagView, makes that tag the selection, jumps the list to the
 * top and restarts paging from the first page, so requestLiveList uses the new tag's id.
 */
package com.bratetix.commonapp.module.hot;

import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.widget.view.live.noimgtagview.OnTagClickListener;

class HotOnlyTagClickListener extends OnTagClickListener {
    final HotOnlyFragment fragment;

    HotOnlyTagClickListener(HotOnlyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTagClick(TagItem selectedItem) {
        fragment.tagView.setSelectedTag(selectedItem);
        if (fragment.recyclerView != null) {
            fragment.recyclerView.scrollToPosition(0);
        }
        fragment.resetAndReload();
    }
}
