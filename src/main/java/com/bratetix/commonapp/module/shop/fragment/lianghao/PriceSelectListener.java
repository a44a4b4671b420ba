/*
 * Price dialog listener that stores the chosen value as the fragment's price before calling
 * queryList, so that query uses it; dismissing the dialog unselects the price view.
 */
package com.bratetix.commonapp.module.shop.fragment.lianghao;

import com.bratetix.commonapp.module.shop.fragment.lianghao.dialog.PriceDialog;

class PriceSelectListener implements PriceDialog.OnPriceSelectListener {

    final LiangHaoFragment fragment;

    PriceSelectListener(LiangHaoFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onValueSelected(String titleValue) {
        fragment.selectedPrice = titleValue;
        fragment.queryList();
    }

    @Override
    public void onDismiss() {
        fragment.priceView.setSelected(false);
    }
}
