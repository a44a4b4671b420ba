/*
 * A base listener with empty callbacks. The one-argument onTagSelected forwards to onTagClick
 * unless it is overridden, so a subclass may handle either method.
 */
package com.bratetix.commonapp.widget.view.dynamic.dynamictagview;

import com.bratetix.commonapp.pojo.tag.TagItem;

/**
 * 动态标签点击回调。点击时先回调不带位置的 onTagSelected(默认转给 onTagClick)，再回调带位置的
 */
public class TagSelectListener {

    public void onTagSelected(TagItem item) {
        onTagClick(item);
    }

    public void onTagSelected(TagItem item, int position) {
    }

    public void onTagClick(TagItem item) {
    }
}
