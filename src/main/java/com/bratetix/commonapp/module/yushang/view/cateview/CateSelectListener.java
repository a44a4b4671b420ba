package com.bratetix.commonapp.module.yushang.view.cateview;

import com.bratetix.commonapp.pojo.yushang.YSCateItem;

/**
 * Hears which product category was tapped.
 */
public abstract class CateSelectListener {
    public void onTagSelected(YSCateItem item) {
    }
}
