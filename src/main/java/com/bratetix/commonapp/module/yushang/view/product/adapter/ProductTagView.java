package com.bratetix.commonapp.module.yushang.view.product.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The tags of a product row: the non-empty texts joined by spaces; hidden when there is none.
 * type 0 is the plain style.
 */
public class ProductTagView extends AppCompatTextView {
    private int type;

    public ProductTagView(Context context) {
        super(context);
    }

    public ProductTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(int type, String tag1, String tag2, String tag3, String tag4) {
        this.type = type;
        StringBuilder sb = new StringBuilder();
        for (String t : new String[]{tag1, tag2, tag3, tag4}) {
            if (!TextUtils.isEmpty(t)) {
                sb.append(sb.length() == 0 ? "" : " ").append(t);
            }
        }
        setText(sb);
        setVisibility(sb.length() == 0 ? GONE : VISIBLE);
    }
}
