/*
 * Maps a gender string to the male or female drawable.
 */
package com.bratetix.commonapp.widget.view.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bratetix.commonapp.R;

/**
 * 性别标："1" 男，"0" 女，其他不显示
 */
public class GenderView extends AppCompatImageView {

    public GenderView(Context context) {
        super(context);
    }

    public GenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Putting the literal first means a null gender falls to the GONE branch instead of throwing.
     * GONE also gives up the view's space.
     */
    public void setGender(String gender) {
        if ("1".equals(gender)) {
            setImageResource(R.drawable.gender_view_male);
            setVisibility(View.VISIBLE);
        } else if ("0".equals(gender)) {
            setImageResource(R.drawable.gender_view_female);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }
}
