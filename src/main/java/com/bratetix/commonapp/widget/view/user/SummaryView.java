/*
 * Shows a user's signature in a text view; setSummary falls back to the summary_view_default
 * string resource whenever the given text is null or empty, so a missing signature still shows the
 * default line.
 */
package com.bratetix.commonapp.widget.view.user;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bratetix.commonapp.R;

import lib.util.StringUtil;

/**
 * 个性签名，没有时显示默认签名
 */
public class SummaryView extends AppCompatTextView {

    public SummaryView(Context context) {
        super(context);
    }

    public SummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSummary(String summary) {
        if (StringUtil.isEmptyOrNull(summary)) {
            setText(R.string.summary_view_default);
        } else {
            setText(summary);
        }
    }
}
