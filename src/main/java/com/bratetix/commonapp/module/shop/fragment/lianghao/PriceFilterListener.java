/*
 * Filter-item listener that copies the chosen item's price into the fragment's selectedPrice. It
 * does not call queryList, so picking an item here does not reload the list.
 */
package com.bratetix.commonapp.module.shop.fragment.lianghao;

import com.bratetix.commonapp.module.shop.fragment.lianghao.adapter.LiangHaoFilterAdapter;
import com.bratetix.commonapp.module.shop.fragment.lianghao.adapter.LiangHaoFilterItem;

class PriceFilterListener implements LiangHaoFilterAdapter.OnFilterItemListener {

    final LiangHaoFragment fragment;

    PriceFilterListener(LiangHaoFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onFilterSelected(LiangHaoFilterItem item) {
        fragment.selectedPrice = item.price;
    }
}
