/*
 * Shows source when it is non-empty, otherwise summary, and shows a null summary as empty text.
 */
package com.bratetix.commonapp.widget.view.user;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import lib.util.StringUtil;

/**
 * 粉丝来源，没有来源时显示签名
 */
public class FanSourceView extends AppCompatTextView {

    public FanSourceView(Context context) {
        super(context);
    }

    public FanSourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSource(String summary, String source) {
        // StringUtil judges whether source is empty, but summary is only null-checked, so an empty
        // summary shows as blank.
        setText(StringUtil.isEmptyOrNull(source) ? (summary == null ? "" : summary) : source);
    }
}
