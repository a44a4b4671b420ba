/*
 * Single-line title text that falls back to a nickname when the title is missing.
 */
package com.bratetix.commonapp.widget.view.live;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import lib.util.StringUtil;

/**
 * 直播标题，没有标题时显示主播昵称
 */
public class LiveTitleView extends AppCompatTextView {

    public LiveTitleView(Context context) {
        super(context);
    }

    public LiveTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
    }

    public void setLiveTitle(String title) {
        // Null is turned into an empty string before it is shown.
        setText(title == null ? "" : title);
    }

    public void setLiveTitle(String title, String nickname) {
        // A null or empty title uses the nickname. If the nickname is null as well, the text
        // becomes empty.
        setLiveTitle(StringUtil.isEmptyOrNull(title) ? nickname : title);
    }
}
