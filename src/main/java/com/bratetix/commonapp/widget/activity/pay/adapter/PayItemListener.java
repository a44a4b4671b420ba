/*
 * No-op base callback; subclasses override onItemSelected to hear price picks.
 */
package com.bratetix.commonapp.widget.activity.pay.adapter;

import com.bratetix.commonapp.pojo.dynamic.VideoTopPayItem;

/**
 * 选中了一个价格
 */
public class PayItemListener {
    public void onItemSelected(VideoTopPayItem item) {
    }
}
