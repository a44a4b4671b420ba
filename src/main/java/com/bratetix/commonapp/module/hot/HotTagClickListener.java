/*
 * On a tag tap in HotTagFragment's tagView, marks that tag selected, scrolls the list to the top
 * when the fragment has one, and then calls resetAndReload.
 */
package com.bratetix.commonapp.module.hot;

import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.widget.view.live.noimgtagview.OnTagClickListener;

class HotTagClickListener extends OnTagClickListener {
    final HotTagFragment fragment;

    HotTagClickListener(HotTagFragment fragment) {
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
