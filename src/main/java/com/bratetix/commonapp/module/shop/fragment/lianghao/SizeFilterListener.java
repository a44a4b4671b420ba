/*
 * Filter-item listener that copies the chosen item's size into the fragment's selectedSize. It
 * does not call queryList, so picking an item here does not reload the list.
 */
package com.bratetix.commonapp.module.shop.fragment.lianghao;

import com.bratetix.commonapp.module.shop.fragment.lianghao.adapter.LiangHaoFilterAdapter;
import com.bratetix.commonapp.module.shop.fragment.lianghao.adapter.LiangHaoFilterItem;

class SizeFilterListener implements LiangHaoFilterAdapter.OnFilterItemListener {

    final LiangHaoFragment fragment;

    SizeFilterListener(LiangHaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterSelected(LiangHaoFilterItem item) {
        fragment.selectedSize = item.size;
    }
}
