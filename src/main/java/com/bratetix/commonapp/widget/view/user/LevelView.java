/*
 * Single-line level label; the anchor flag decides both its background and which of two level
 * values it shows.
 */
package com.bratetix.commonapp.widget.view.user;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.bratetix.commonapp.R;

import lib.util.StringUtil;

/**
 * 等级标：用户等级或主播等级
 */
public class LevelView extends AppCompatTextView {
    private boolean anchor = false;

    public LevelView(Context context) {
        this(context, null);
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setTextSize(10);
        setTextColor(Color.WHITE);
        // Sets the user background, so the view has one before any setter is called.
        setLevelAnchor(false);
    }

    /**
     * true 时按主播等级显示
     */
    public void setLevelAnchor(boolean anchor) {
        this.anchor = anchor;
        setBackgroundResource(anchor ? R.drawable.level_view_anchor_bg : R.drawable.level_view_user_bg);
    }

    /**
     * true 时单行显示
     */
    public void setSingleView(boolean single) {
        setSingleLine(single);
    }

    public void setLevel(String level) {
        // A missing level shows as "Lv.0".
        setText("Lv." + (StringUtil.isEmptyOrNull(level) ? "0" : level));
    }

    public void setLevel(String rankId, String anchorRankId) {
        // Example: with anchor false, setLevel("12", "30") shows "Lv.12"; after
        // setLevelAnchor(true) the same call shows "Lv.30".
        setLevel(anchor ? anchorRankId : rankId);
    }
}
