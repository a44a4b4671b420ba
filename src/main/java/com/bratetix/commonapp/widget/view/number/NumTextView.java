/*
 * Formats a numeric string for display, switching to a one-decimal 万 unit from 10000 up.
 */
package com.bratetix.commonapp.widget.view.number;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 数字，一万以上以"万"为单位保留一位小数
 */
public class NumTextView extends AppCompatTextView {

    public NumTextView(Context context) {
        super(context);
    }

    public NumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWanText(String num) {
        long n;
        try {
            n = Long.parseLong(num);
        } catch (Exception e) {
            // Null or non-numeric input is shown as 0.
            n = 0;
        }
        if (n < 10000) {
            setText(String.valueOf(n));
        } else {
            // Example: "12345" gives 12345 / 10000f = 1.2345, printed as 1.2万; values below 10000,
            // negatives included, print as plain integers.
            setText(String.format("%.1f万", n / 10000f));
        }
    }
}
