/*
 * Static helpers that turn durations into display strings: a clock form from milliseconds, an
 * hour-and-minute form from minutes, and a unit-labelled form from seconds.
 */
package com.bratetix.commonapp.widget.view.course;

public class DurationFormat {
    // 时长格式化 00:00:00，不足一小时为 00:00
    public static String formatClock(long duration) {
        // Input is milliseconds; for example 3,725,000 gives 3725 seconds, so hour 1, min 2, sec
        // 5, and the result is "01:02:05", while 65,000 gives "01:05" and 0 gives "00:00".
        int totalSeconds = (int) (duration / 1000);
        int sec = totalSeconds % 60;
        int min = totalSeconds / 60 % 60;
        int hour = totalSeconds / 3600;
        StringBuilder stringBuilder = new StringBuilder("");
        // Hours are left out below one hour and printed without padding from 10 upward, so 36,000
        // seconds shows as "10:00:00".
        if (hour > 9) {
            stringBuilder.append(hour);
            stringBuilder.append(":");
        } else if (hour > 0) {
            stringBuilder.append("0");
            stringBuilder.append(hour);
            stringBuilder.append(":");
        }
        if (min > 9) {
            stringBuilder.append(min);
            stringBuilder.append(":");
        } else if (min > 0) {
            stringBuilder.append("0");
            stringBuilder.append(min);
            stringBuilder.append(":");
        } else {
            stringBuilder.append("00");
            stringBuilder.append(":");
        }
        if(sec > 9) {
            stringBuilder.append(sec);
        } else if(sec > 0) {
            stringBuilder.append("0");
            stringBuilder.append(sec);
        } else {
            stringBuilder.append("00");
        }
        return stringBuilder.toString();
    }

    // 分钟数格式化为 X时X分
    public static String formatHourMinute(long duration) {
        // Input is a count of minutes: 125 gives "2时5分" and 45 gives "45分"; neither part is
        // zero-padded.
        long hour = duration / 60;
        long min = duration - hour * 60;
        if (hour > 0) {
            return hour + "时" + min + "分";
        } else {
            return min + "分";
        }
    }

    // 时长格式化
    public static String formatSeconds(int duration) {
        // Input is seconds, not milliseconds. Zero hours or minutes are dropped while seconds
        // always appear, so 3605 gives "01时05秒" and 0 gives "00秒".
        int sec = duration % 60;
        int min = duration / 60 % 60;
        int hour = duration / 3600;
        StringBuilder stringBuilder = new StringBuilder("");
        if (hour > 9) {
            stringBuilder.append(hour);
            stringBuilder.append("时");
        } else if (hour > 0) {
            stringBuilder.append("0");
            stringBuilder.append(hour);
            stringBuilder.append("时");
        }
        if (min > 9) {
            stringBuilder.append(min);
            stringBuilder.append("分");
        } else if (min > 0) {
            stringBuilder.append("0");
            stringBuilder.append(min);
            stringBuilder.append("分");
        }
        if(sec > 9) {
            stringBuilder.append(sec);
            stringBuilder.append("秒");
        } else if(sec > 0) {
            stringBuilder.append("0");
            stringBuilder.append(sec);
            stringBuilder.append("秒");
        } else {
            stringBuilder.append("00");
            stringBuilder.append("秒");
        }
        return stringBuilder.toString();
    }
}
