/*
 * A text button that sets its own label and background in the constructor, reusing the background
 * drawable that BiaoQianView gives each tag so the add button matches the tags.
 */
package com.bratetix.commonapp.widget.view.user.detail.biaoqian;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bratetix.commonapp.R;

/**
 * 给主播添加印象标签的按钮
 */
public class AddBiaoQianView extends AppCompatTextView {

    public AddBiaoQianView(Context context) {
        this(context, null);
    }

    public AddBiaoQianView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.add_biaoqian_view_text);
        setBackgroundResource(R.drawable.biaoqian_view_bg);
    }
}
