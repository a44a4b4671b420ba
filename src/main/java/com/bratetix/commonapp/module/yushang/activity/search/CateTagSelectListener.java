/*
 * Relays a tap in the category tag view to the activity. It stores the chosen category, marks it
 * in the tag view, then moves the pager to the tag view's selected index.
 */
package com.bratetix.commonapp.module.yushang.activity.search;

import com.bratetix.commonapp.module.yushang.view.cateview.CateSelectListener;
import com.bratetix.commonapp.pojo.yushang.YSCateItem;

class CateTagSelectListener extends CateSelectListener {
    final CatesProductActivity activity;

    CateTagSelectListener(CatesProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagSelected(YSCateItem item) {
        activity.selectedCate = item;
        activity.tagView.setSelectedTag(item);
        activity.banner.setCurrentItem(activity.tagView.getSelectedIndex());
    }
}
