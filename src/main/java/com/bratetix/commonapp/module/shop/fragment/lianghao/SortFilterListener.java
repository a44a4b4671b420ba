/*
 * Filter-item listener that copies the chosen item's sort into the fragment's selectedSort. It
 * does not call queryList, so picking an item here does not reload the list.
 */
package com.bratetix.commonapp.module.shop.fragment.lianghao;

import com.bratetix.commonapp.module.shop.fragment.lianghao.adapter.LiangHaoFilterAdapter;
import com.bratetix.commonapp.module.shop.fragment.lianghao.adapter.LiangHaoFilterItem;

class SortFilterListener implements LiangHaoFilterAdapter.OnFilterItemListener {

    final LiangHaoFragment fragment;

    SortFilterListener(LiangHaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterSelected(LiangHaoFilterItem item) {
        fragment.selectedSort = item.sort;
    }
}
