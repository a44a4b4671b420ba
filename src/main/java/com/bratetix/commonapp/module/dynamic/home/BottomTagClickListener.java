/*
 * Forwards a tag click to the owning DynamicFragment2: it marks the tag as selected on the
 * fragment's tagView, then calls reloadFromStart and after that loadTags.
 */
package com.bratetix.commonapp.module.dynamic.home;

import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.widget.view.dynamic.dynamictagview.TagSelectListener;

class BottomTagClickListener extends TagSelectListener {
    final DynamicFragment2 fragment;

    BottomTagClickListener(DynamicFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTagClick(TagItem tagItem) {
        fragment.tagView.setSelectedTag(tagItem);  //动态标签专题视图中被选定标签项
        fragment.reloadFromStart();
        fragment.loadTags();     //请求动态标签数据。
    }
}
