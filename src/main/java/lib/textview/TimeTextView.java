/*
 * Shows how long ago a millisecond timestamp was, using DateUtil.getFixedTime; the text is fixed
 * when setTimeMS is called and does not refresh as time passes.
 */
package lib.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import lib.util.DateUtil;

/**
 * 显示距今时长的文字（"刚刚"、"x分钟前"、"x小时前"，一天以前显示 "MM-dd HH:mm"）
 */
public class TimeTextView extends TextView {

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeMS(long ms) {
        setText(DateUtil.getFixedTime(getResources(), ms, "MM-dd HH:mm"));
    }
}
