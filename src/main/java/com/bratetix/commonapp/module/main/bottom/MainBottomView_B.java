/*
 * Keeps all of MainBottomView's tab wiring and only swaps the inflated layout, which must hold the
 * same tab and tv_unread ids.
 */
package com.bratetix.commonapp.module.main.bottom;

import android.content.Context;
import android.util.AttributeSet;

import com.bratetix.commonapp.R;

/**
 * The bottom bar with the tab texts centred.
 */
public class MainBottomView_B extends MainBottomView {

    public MainBottomView_B(Context context) {
        super(context);
    }

    public MainBottomView_B(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called from the parent constructor, so it must not rely on fields of this class.
     */
    @Override
    int getLayoutId() {
        return R.layout.view_main_bottom_b;
    }
}
