/*
 * Holds whichever category the wheel now shows in the activity's selectedCate; the panel's confirm
 * and cancel handlers decide whether that pick stays.
 */
package com.bratetix.commonapp.module.yushang.activity.product;

import com.bratetix.commonapp.pojo.yushang.YSCateItem;

import lib.wheelview.one.widget.WheelView;

class CateSelectListener implements WheelView.OnWheelItemSelectedListener<YSCateItem> {
    final FaBuActivity activity;


    CateSelectListener(FaBuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position, YSCateItem item) {
        activity.selectedCate = item;
    }
}
