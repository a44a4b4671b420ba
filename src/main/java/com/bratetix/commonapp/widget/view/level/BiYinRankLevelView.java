/*
 * A text view that shows a level as "Lv." followed by the given id.
 */
package com.bratetix.commonapp.widget.view.level;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.bratetix.commonapp.cache.user.UserCache;

import lib.util.StringUtil;

/**
 * 段位：显示给定的等级
 */
public class BiYinRankLevelView extends AppCompatTextView {

    public BiYinRankLevelView(Context context) {
        super(context);
    }

    public BiYinRankLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setRankLevel(UserCache userCache, String rankId) {
        // A null or empty rankId shows "Lv.0". Any other string is shown as given, so "12" gives
        // "Lv.12".
        setText("Lv." + (StringUtil.isEmptyOrNull(rankId) ? "0" : rankId));
    }
}
