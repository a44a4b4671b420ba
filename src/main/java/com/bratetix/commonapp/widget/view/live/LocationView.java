/*
 * Shows a location string.
 */
package com.bratetix.commonapp.widget.view.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import lib.util.StringUtil;

/**
 * 位置，没有位置时隐藏
 */
public class LocationView extends AppCompatTextView {

    public LocationView(Context context) {
        super(context);
    }

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocation(String location) {
        // When hidden, the old text stays in place and is replaced only when a new location
        // arrives.
        if (StringUtil.isEmptyOrNull(location)) {
            setVisibility(View.GONE);
        } else {
            setText(location);
            setVisibility(View.VISIBLE);
        }
    }
}
