/*
 * Fills a horizontal row with small tag labels, taken either from a list of impression items or
 * from a comma-separated hobby string. Both setters first clear the row, so the last call wins,
 * and a null or empty input leaves it empty. Each label text goes to addTag, which builds one
 * styled TextView and appends it.
 */
package com.bratetix.commonapp.widget.view.user.detail.biaoqian;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.user.YingXiang;

import java.util.ArrayList;

import lib.util.StringUtil;

/**
 * 一排标签：主播印象或者爱好
 */
public class BiaoQianView extends LinearLayout {

    public BiaoQianView(Context context) {
        this(context, null);
    }

    public BiaoQianView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setYingXiang(ArrayList<YingXiang> items) {
        removeAllViews();
        if (items == null) {
            return;
        }
        for (YingXiang item : items) {
            addTag(item.name);
        }
    }

    /**
     * 爱好以逗号分隔
     */
    public void setHobbys(String hobby) {
        removeAllViews();
        if (StringUtil.isEmptyOrNull(hobby)) {
            return;
        }
        // Splits on both the ASCII comma and the full-width comma; pieces are trimmed and blank
        // ones dropped, so "a, ,b，c" gives the tags a, b and c.
        for (String h : hobby.split("[,，]")) {
            if (!h.trim().isEmpty()) {
                addTag(h.trim());
            }
        }
    }

    private void addTag(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv.setBackgroundResource(R.drawable.biaoqian_view_bg);
        // 4dp in pixels: horizontal padding is twice that, vertical padding half, and a 4dp gap
        // follows each tag, e.g. at density 2 that is 16px, 4px and 8px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        tv.setPadding(pad * 2, pad / 2, pad * 2, pad / 2);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = pad;
        addView(tv, lp);
    }
}
