/*
 * Both public methods go through format, which measures the milliseconds from a moment to now and
 * picks the coarsest unit that fits, or falls back to a date pattern.
 */
package com.xh.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time since a moment, as "刚刚", "N分钟前", "N小时前" or "N天前" while it is within a limit, otherwise
 * the date itself.
 */
public class TimeUtil {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** Relative within 12 hours, otherwise "yyyy-MM-dd HH:mm". */
    public static String getFormatTimeLength12h(long time) {
        return format(time, 12 * HOUR, "yyyy-MM-dd HH:mm");
    }

    /**
     * Relative within 7 days, otherwise "yyyy-MM-dd". The time is a "yyyy-MM-dd HH:mm:ss" text; other
     * text is returned as it is.
     */
    public static String getFormatTimeLengthWeek(String time) {
        if (time == null || time.isEmpty()) return "";
        try {
            // A new formatter is made on each call, so none is shared between threads.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
            return format(date.getTime(), 7 * DAY, "yyyy-MM-dd");
        } catch (ParseException e) {
            return time;
        }
    }

    private static String format(long time, long limit, String pattern) {
        long diff = System.currentTimeMillis() - time;
        // A time in the future (negative gap), or one at the limit or beyond, is shown as a date.
        if (diff < 0 || diff >= limit) {
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
        }
        if (diff < MINUTE) return "刚刚";
        // Example: 90 minutes ago is 5,400,000 ms, which is not under one hour, so it gives
        // 5,400,000 / 3,600,000 = 1, shown as "1小时前".
        if (diff < HOUR) return diff / MINUTE + "分钟前";
        if (diff < DAY) return diff / HOUR + "小时前";
        return diff / DAY + "天前";
    }
}
