/*
 * Gives grid span widths for the lesson list, reading the controller's lessons, type and spanCount
 * on each call.
 */
package com.bratetix.commonapp.module.attention;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bratetix.commonapp.pojo.course.LessonItem;

import lib.util.ListUtil;

class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final LessonListController owner;

    HeaderSpanSizeLookup(final LessonListController owner) {
        this.owner = owner;
    }

    @Override
    public int getSpanSize(int position) {
        if (ListUtil.isEmptyOrNull(owner.lessons)) {
            return 1;
        }
        // position indexes lessons directly, so the adapter's positions must line up with this
        // list.
        LessonItem item = owner.lessons.get(position);
        if (item == null) {
            return owner.spanCount;//底部加载项占满一行
        }
        // With spanCount 2, a head item in type 10 spans 2 cells and any other item spans 1.
        return owner.type == 10 && item.native_isHead ? owner.spanCount : 1;
    }
}
