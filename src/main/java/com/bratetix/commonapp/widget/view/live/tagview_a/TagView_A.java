/*
 * Rebuilds one row of text tags on each setData call, gives every tag an equal share of the width,
 * and passes taps to an optional TagListener.
 */
package com.bratetix.commonapp.widget.view.live.tagview_a;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.tag.TagItem;

import java.util.ArrayList;

/**
 * 一排平分宽度的文字标签，点击回调给 TagListener
 */
public class TagView_A extends LinearLayout {
    private TagListener listener;

    public TagView_A(Context context) {
        this(context, null);
    }

    public TagView_A(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setListener(TagListener listener) {
        this.listener = listener;
    }

    public void setData(ArrayList<TagItem> tags) {
        removeAllViews();
        // Null or empty hides the row. The old views were already removed above.
        if (tags == null || tags.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (final TagItem tag : tags) {
            TextView tv = new TextView(getContext());
            tv.setText(tag.name);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setBackgroundResource(R.drawable.biaoqian_view_bg);
            // The listener is read at tap time, so a listener set after setData still receives the
            // clicks.
            tv.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTagClick(tag);
                }
            });
            // Width 0 with weight 1 splits the row evenly. For example, four tags each get a
            // quarter.
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * Its method is empty by default, so callers override only onTagClick.
     */
    public static class TagListener {
        public void onTagClick(TagItem tag) {
        }
    }
}
