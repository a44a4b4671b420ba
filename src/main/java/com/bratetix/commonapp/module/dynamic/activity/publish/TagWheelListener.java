/*
 * Records each item the wheel lands on into the dialog's selectedTag, replacing any earlier one.
 * The confirm button then reads that field.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

import com.bratetix.commonapp.pojo.tag.TagItem;

import lib.wheelview.one.widget.WheelView;

class TagWheelListener implements WheelView.OnWheelItemSelectedListener<TagItem> {
    final TagSelectDialog dialog;

    TagWheelListener(TagSelectDialog tagSelectDialog) {
        this.dialog = tagSelectDialog;
    }

    @Override
    public void onItemSelected(int position, TagItem tagItem) {
        this.dialog.selectedTag = tagItem;
    }
}
