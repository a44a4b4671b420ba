/*
 * Applies a category picked in TagSelectDialog to RoomSettingActivity. It shows the category name
 * in tagView and stores its id in cateId, which submitSettings later sends.
 */
package com.bratetix.commonapp.module.room.extra.audio;

import com.bratetix.commonapp.module.room.taglist.CateSelectCallback;

class CateSelectListener extends CateSelectCallback {
    final RoomSettingActivity activity;

    CateSelectListener(RoomSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCateSelected(String name, String cateid) {
        if (this.activity.tagView != null) {
            this.activity.tagView.setText(name);
        }
        this.activity.cateId = cateid;
    }
}
