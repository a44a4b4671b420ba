/*
 * Converts between millisecond timestamps and date text in the default locale and time zone,
 * shifts and inspects dates through Calendar, and formats remaining or elapsed time. A parse
 * failure becomes 0, so the string overloads of getDateOff and getDayInWeek then work from the
 * epoch instead of throwing. getFixedTime picks a relative phrase from the gap to now and falls
 * back to formatDate for older times.
 */
package lib.util;

import android.content.res.Resources;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具，时间均为毫秒
 */
public class DateUtil {

    public static long getCurrentMS() {
        return System.currentTimeMillis();
    }

    /** 当前 UTC 毫秒数（与时区无关） */
    public static long getCurrentUtcMS() {
        return System.currentTimeMillis();
    }

    /** 今天零点的毫秒数 */
    public static long getCurrentDayMS() {
        // Calendar.getInstance uses the default time zone, so this is local midnight, not UTC
        // midnight.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static String getCurrentDate(String pattern) {
        return formatDate(getCurrentMS(), pattern);
    }

    public static String formatDate(long ms, String pattern) {
        // A new SimpleDateFormat per call keeps concurrent callers from sharing one, because
        // instances are not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
    }

    /** 按格式解析日期文字，得毫秒数；解析失败得 0 */
    public static long formatDate(String date, String pattern) {
        try {
            // A null date or pattern throws NullPointerException, caught along with
            // ParseException, so both give 0; text after a successful match is ignored.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** ms 加上 amount 个 Calendar 字段单位（如 Calendar.YEAR） */
    public static long getDateOff(long ms, int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        // add carries into larger fields and clamps the day, so adding one month to the 31st lands
        // on the last day of a shorter month.
        c.add(field, amount);
        return c.getTimeInMillis();
    }

    public static long getDateOff(String date, int field, int amount, String pattern) {
        // A date that fails to parse is shifted from 0 rather than rejected.
        return getDateOff(formatDate(date, pattern), field, amount);
    }

    public static long getDateOffCurrent(int field, int amount) {
        return getDateOff(getCurrentMS(), field, amount);
    }

    /** 星期几，Calendar.DAY_OF_WEEK：周日为 1，周六为 7 */
    public static int getDayInWeek(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    public static int getDayInWeek(String date, String pattern) {
        return getDayInWeek(formatDate(date, pattern));
    }

    public static boolean isSameDay(long ms1, long ms2) {
        // Compares local calendar days as text, so two times one minute apart on either side of
        // local midnight are different days.
        return formatDate(ms1, "yyyyMMdd").equals(formatDate(ms2, "yyyyMMdd"));
    }

    /** 秒数按 HH、mm、ss 输出，小时可超过 24，例如 (3725, "HH:mm:ss") 得 "01:02:05" */
    public static String formatCountDownTimeS(long seconds, String pattern) {
        // Hours are not taken modulo 24: 90061 seconds with "HH:mm:ss" gives "25:01:01", and a
        // pattern without HH such as "mm:ss" with 3725 gives "02:05" and drops the hour.
        return pattern.replace("HH", two(seconds / 3600)).replace("mm", two(seconds % 3600 / 60))
                .replace("ss", two(seconds % 60));
    }

    private static String two(long v) {
        // Pads to at least two digits; larger values stay whole, for example 123 gives "123".
        return v < 10 ? "0" + v : String.valueOf(v);
    }

    /** 距今的时长：一分钟内"刚刚"，一小时内"x分钟前"，一天内"x小时前"，再早按 pattern 输出日期 */
    public static String getFixedTime(Resources res, long time, String pattern) {
        return getFixedTime(res, time, pattern, 1);
    }

    /** 同上，days 天以内按"x天前"输出，更早的按 pattern 输出日期 */
    public static String getFixedTime(Resources res, long time, String pattern, int days) {
        // A future time gives a negative diff and so the just-now text.
        long diff = getCurrentMS() - time;
        if (diff < 60000L) {
            return "刚刚";
        }
        if (diff < 3600000L) {
            // Integer division truncates, so 119999 ms is still 1 minute.
            return diff / 60000L + "分钟前";
        }
        if (diff < 86400000L) {
            return diff / 3600000L + "小时前";
        }
        // The product is computed as a long, so it does not overflow int. With days = 1 this
        // branch is never reached because the test above already covers everything under a day;
        // with days = 3, a diff of 2.5 days gives 2 days.
        if (diff < days * 86400000L) {
            return diff / 86400000L + "天前";
        }
        return formatDate(time, pattern);
    }
}
