/*
 * Formats and compares times given as strings. toMillis turns each input into epoch milliseconds,
 * either from a digit-only timestamp or by parsing the fixed pattern in the default time zone.
 * Each public converter catches every exception: the difference functions fall back to zeros,
 * compare_date to 0, and the formatters return their input unchanged.
 */
package com.eldatix.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具，时间可以是时间戳(秒或毫秒)或 yyyy-MM-dd HH:mm:ss
 */
public class TimeUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static long toMillis(String time) throws ParseException {
        // Digit-only strings are timestamps: values below 10^11 are taken as seconds and
        // multiplied by 1000, larger ones as milliseconds. Too many digits make parseLong throw.
        if (time != null && time.matches("\\d+")) {
            long t = Long.parseLong(time);
            return t < 100000000000L ? t * 1000 : t;
        }
        // A null or non-matching string throws here; every caller catches it.
        return new SimpleDateFormat(PATTERN).parse(time).getTime();
    }

    /**
     * 距ms过去了多少秒
     */
    public static long differ(long ms) {
        // The result is negative when ms lies in the future.
        return (System.currentTimeMillis() - ms) / 1000;
    }

    /**
     * 两个时间相差的 {天, 时, 分}
     */
    public static long[] getDistanceTimes(String time1, String time2) {
        try {
            long diff = Math.abs(toMillis(time1) - toMillis(time2)) / 60000;
            // The difference is in whole minutes. For example, 1500 minutes gives {1, 1, 0}:
            // 1500/1440 = 1 day, 1500/60 = 25, 25 % 24 = 1 hour, and 1500 % 60 = 0 minutes.
            return new long[]{diff / 1440, diff / 60 % 24, diff % 60};
        } catch (Exception e) {
            return new long[]{0, 0, 0};
        }
    }

    /**
     * 列表显示时间：刚刚、N分钟前、N小时前，更早显示日期
     */
    public static String convertDateToShownewStr(String time) {
        try {
            long date = toMillis(time);
            long minutes = (System.currentTimeMillis() - date) / 60000;
            // A time in the future gives negative minutes, so it also shows as "刚刚".
            if (minutes < 1) {
                return "刚刚";
            } else if (minutes < 60) {
                return minutes + "分钟前";
            } else if (minutes < 24 * 60) {
                // Hours are truncated, so 150 minutes shows "2小时前".
                return minutes / 60 + "小时前";
            }
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            calendar.setTimeInMillis(date);
            // Items from the current year drop the year.
            return new SimpleDateFormat(calendar.get(Calendar.YEAR) == year ? "MM-dd" : "yyyy-MM-dd").format(new Date(date));
        } catch (Exception e) {
            return time;
        }
    }

    public static String convertDateToShowStr(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(toMillis(time)));
        } catch (Exception e) {
            return time;
        }
    }

    public static String millisToDateStr(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(toMillis(time)));
        } catch (Exception e) {
            return time;
        }
    }

    //当前时间
    public static String getStringDate() {
        return new SimpleDateFormat(PATTERN).format(new Date());
    }

    /**
     * 比较时间：date1晚于date2返回1，早于返回-1，相同或无法比较返回0
     */
    public static int compare_date(String date1, String date2) {
        try {
            long d1 = toMillis(date1), d2 = toMillis(date2);
            return d1 > d2 ? 1 : d1 < d2 ? -1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 距结束时间还剩多久
     */
    public static String showDateAsleaftTime(String end) {
        try {
            // Negative remaining time is clamped to zero, so an ended time shows 0 days, 0 hours
            // and 0 minutes. For example, 1500 minutes left gives "剩余1天1小时0分".
            long minutes = Math.max(0, toMillis(end) - System.currentTimeMillis()) / 60000;
            return "剩余" + minutes / 1440 + "天" + minutes / 60 % 24 + "小时" + minutes % 60 + "分";
        } catch (Exception e) {
            return end;
        }
    }
}
