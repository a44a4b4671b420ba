/*
 * Adds no behaviour of its own. Both constructors pass straight to TagView, so it selects, scrolls
 * and notifies exactly as that class does.
 */
package com.bratetix.commonapp.widget.view.dynamic.dynamictagview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 文字居中样式的动态分类标签
 */
public class TagView_B extends TagView {

    public TagView_B(Context context) {
        super(context);
    }

    public TagView_B(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
