/*
 * Size dialog listener that stores the chosen value as the fragment's size before calling
 * queryList, so that query uses it; dismissing the dialog unselects the size view.
 */
package com.bratetix.commonapp.module.shop.fragment.lianghao;

import com.bratetix.commonapp.module.shop.fragment.lianghao.dialog.SizeDialog;

class SizeSelectListener implements SizeDialog.OnSizeSelectListener {

    final LiangHaoFragment fragment;

    SizeSelectListener(LiangHaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueSelected(String titleValue) {
        fragment.selectedSize = titleValue;
        fragment.queryList();
    }

    @Override
    public void onDismiss() {
        fragment.sizeView.setSelected(false);
    }
}
