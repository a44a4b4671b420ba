/*
 * Builds one non-looping wheel for each shown calendar field, from year to second, and keeps each
 * field's chosen number in values. refresh() reads the limits, initial time, wheel size and style
 * set before it, and recreates every shown wheel. A wheel row maps to a field value as min(field)
 * + position. A change of year or month rebuilds the day list to that month's length.
 */
package lib.wheelview.one;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lib.wheelview.one.adapter.BaseWheelAdapter;
import lib.wheelview.one.widget.WheelView;

/**
 * 日期时间选择：年、月、日、时、分、秒各一个滚轮（setShowType 选择显示哪些），
 * 在 setStartTime 与 setEndTime 之间选，初始为 setSelectedTime；设置完后调用 refresh() 建立滚轮。
 * getSelectedTimeLong() 得所选时间的毫秒数（超出范围时取范围边界），未显示的字段取初始时间的值。
 */
public class TimePickWheelView extends LinearLayout {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String UNITS = "年月日时分秒";
    private final boolean[] show = {true, true, true, false, false, false};
    /**
     * Each field's current value in Calendar terms, so the month runs from 0 to 11.
     */
    private final int[] values = new int[6];
    private int baseYear;
    private final List<WheelView<String>> wheels = new ArrayList<>();
    /**
     * The MIN and MAX extremes mean no limit; min and max test for them.
     */
    private long startTime = Long.MIN_VALUE;
    private long endTime = Long.MAX_VALUE;
    private long selectedTime = System.currentTimeMillis();
    private int visibleNum = 5;
    private WheelView.WheelViewStyle style;

    public TimePickWheelView(Context context) {
        this(context, null);
    }

    public TimePickWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStartTime(long ms) {
        startTime = ms;
    }

    public void setEndTime(long ms) {
        endTime = ms;
    }

    public void setSelectedTime(long ms) {
        selectedTime = ms;
    }

    public void setVisibleNum(int num) {
        visibleNum = num;
    }

    public void setWheelStyle(WheelView.WheelViewStyle style) {
        this.style = style;
    }

    public void setShowType(boolean year, boolean month, boolean day, boolean hour, boolean minute, boolean second) {
        boolean[] s = {year, month, day, hour, minute, second};
        System.arraycopy(s, 0, show, 0, 6);
    }

    /** 按当前设置重建滚轮 */
    public void refresh() {
        removeAllViews();
        wheels.clear();
        Calendar c = Calendar.getInstance();
        // The initial time is clamped first, so the starting wheel values never lie outside the
        // limits.
        c.setTimeInMillis(clamp(selectedTime));
        for (int i = 0; i < 6; i++) {
            values[i] = c.get(FIELDS[i]);
            wheels.add(null);
        }
        baseYear = values[0];
        for (int i = 0; i < 6; i++) {
            if (!show[i]) {
                continue;
            }
            final int field = i;
            WheelView<String> wheel = new WheelView<>(getContext());
            wheel.setWheelSize(visibleNum);
            wheel.setLoop(false);
            wheel.setWheelAdapter(new BaseWheelAdapter<String>(getContext()));
            if (style != null) {
                wheel.setStyle(style);
            }
            wheel.setOnWheelItemSelectedListener((position, item) -> {
                // Turns a row position back into a field value; for months, row 0 is Calendar
                // month 0.
                values[field] = min(field) + position;
                if (field < 2) {
                    updateDays();
                }
            });
            wheels.set(i, wheel);
            addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            // The selection is stored before the data arrives. setWheelData then reports this row,
            // so the listener writes back the same value rather than the first row's.
            wheel.setSelection(values[i] - min(i));
            wheel.setWheelData(items(i));
        }
    }

    public long getSelectedTimeLong() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(values[0], values[1], 1, values[3], values[4], values[5]);
        // Day is set to 1 first so getActualMaximum sees the chosen year and month; a chosen 31 in
        // a 30-day month becomes 30.
        c.set(Calendar.DAY_OF_MONTH, Math.min(values[2], c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return clamp(c.getTimeInMillis());
    }

    private long clamp(long ms) {
        return Math.max(startTime, Math.min(endTime, ms));
    }

    private int min(int field) {
        if (field == 0) {
            return startTime == Long.MIN_VALUE ? baseYear - 100 : year(startTime);
        }
        return field == 2 ? 1 : 0;
    }

    private int max(int field) {
        switch (field) {
            case 0:
                // At refresh values[0] equals baseYear, so with no limits a year Y gives a wheel
                // from Y-100 to Y+100, 201 rows.
                return endTime == Long.MAX_VALUE ? values[0] + 100 : year(endTime);
            case 1:
                return 11;
            case 2:
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(values[0], values[1], 1);
                return c.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private static int year(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return c.get(Calendar.YEAR);
    }

    private List<String> items(int field) {
        List<String> list = new ArrayList<>();
        for (int v = min(field); v <= max(field); v++) {
            // Months are shown one-based, fields after the year are padded to two digits, and each
            // entry ends with its unit: month 0 reads 01月 and minute 5 reads 05分.
            int shown = field == 1 ? v + 1 : v;
            list.add((field > 0 && shown < 10 ? "0" : "") + shown + UNITS.charAt(field));
        }
        return list;
    }

    /** 年或月改变后按该月天数更新日滚轮 */
    private void updateDays() {
        // Keeps the chosen day within the new month, e.g. 31 drops to 30; with no day wheel only
        // the value is corrected.
        values[2] = Math.min(values[2], max(2));
        WheelView<String> dayWheel = wheels.get(2);
        if (dayWheel != null) {
            dayWheel.setSelection(values[2] - 1);
            dayWheel.setWheelData(items(2));
        }
    }
}
