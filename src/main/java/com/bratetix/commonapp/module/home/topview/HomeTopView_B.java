/*
 * Every constructor only forwards its arguments to the matching HomeTopView constructor, so the
 * class differs from its parent in type alone. The four-argument form carries
 * @TargetApi(LOLLIPOP), the API level at which View gained that constructor.
 */
package com.bratetix.commonapp.module.home.topview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

/**
 * The second home top bar of the layout (id homeTopView_B); it behaves as HomeTopView.
 */
public class HomeTopView_B extends HomeTopView {

    public HomeTopView_B(Context context) {
        super(context);
    }

    public HomeTopView_B(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTopView_B(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HomeTopView_B(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
