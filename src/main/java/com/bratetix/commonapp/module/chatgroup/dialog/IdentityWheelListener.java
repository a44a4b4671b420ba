/*
 * Copies the wheel's newly selected position into the owning ChangeIdentityDialog's selectedIndex
 * and ignores the item text.
 */
package com.bratetix.commonapp.module.chatgroup.dialog;

import lib.wheelview.one.widget.WheelView;

class IdentityWheelListener implements WheelView.OnWheelItemSelectedListener<String> {
    /**
     * 选中某项时记录当前选中的position
     *
     * @param position 选中的位置
     * @param item     选中的内容
     */
    @Override
    public void onItemSelected(int position, String item) {
        dialog.selectedIndex = position;
    }

    final ChangeIdentityDialog dialog;

    IdentityWheelListener(ChangeIdentityDialog changeIdentityDialog) {
        this.dialog=changeIdentityDialog;
    }
}
