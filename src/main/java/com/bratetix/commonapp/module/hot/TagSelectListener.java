/*
 * On a tag click, marks the tag selected in the fragment's tag view, jumps its list to the top,
 * then calls onTagSelected on the HotFragment.
 */
package com.bratetix.commonapp.module.hot;

import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.widget.view.live.noimgtagview.OnTagClickListener;

class TagSelectListener extends OnTagClickListener {
    final HotFragment owner;

    TagSelectListener(HotFragment hotFragment) {
        owner = hotFragment;
    }

    @Override
    public void onTagClick(TagItem item) {
        owner.tagView.setSelectedTag(item);
        owner.recyclerView.scrollToPosition(0);
        owner.onTagSelected();
    }
}
