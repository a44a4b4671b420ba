/*
 * Small centered label in white 10sp text; its background marks the gender and its text is the
 * age.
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
 * 性别加年龄："1" 男，"0" 女
 */
public class GenderAgeView extends AppCompatTextView {

    public GenderAgeView(Context context) {
        this(context, null);
    }

    public GenderAgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(10);
        setTextColor(Color.WHITE);
    }

    public void setGender(String gender) {
        // Any value other than "1", null included, gets the female background.
        setBackgroundResource("1".equals(gender) ? R.drawable.gender_view_male : R.drawable.gender_view_female);
    }

    public void setAge(String age) {
        // Null or empty age leaves the label blank.
        setText(StringUtil.isEmptyOrNull(age) ? "" : age);
    }
}
