/*
 * Handles a topic tag click for the owning DynamicFragment2 by marking the tag selected on the
 * fragment's banner, then calling reloadFromStart and loadTags in that order.
 */
package com.bratetix.commonapp.module.dynamic.home;

import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.widget.view.dynamic.dynamictagview.TagSelectListener;

// 动态专题标签
class TopTagClickListener extends TagSelectListener {
    final DynamicFragment2 fragment;

    TopTagClickListener(DynamicFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTagClick(TagItem tagItem) {
        // 专题回调
        fragment.banner.setSelectedTag(tagItem);
        fragment.reloadFromStart();
        fragment.loadTags();
    }
}
