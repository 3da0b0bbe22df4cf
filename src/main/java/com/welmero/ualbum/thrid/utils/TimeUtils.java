package com.welmero.ualbum.thrid.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing and display.
 */
public class TimeUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    private TimeUtils() {
    }

    /**
     * Reads epoch milliseconds written as digits ("1700000000123"), "yyyy-MM-dd HH:mm:ss" or
     * "yyyy-MM-dd". Null when the text is none of these.
     */
    public static Date toDate(String text) {
        if (StringUtils.isBlank(text)) {
            return null;
        }
        String s = text.trim();
        if (StringUtils.isNumber(s)) {
            try {
                return new Date(Long.parseLong(s));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.getDefault()).parse(s);
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat(DATE, Locale.getDefault()).parse(s);
            } catch (ParseException e1) {
                return null;
            }
        }
    }

    /** Epoch milliseconds as "yyyy-MM-dd". */
    public static String toDate2StringType(long time) {
        return new SimpleDateFormat(DATE, Locale.getDefault()).format(new Date(time));
    }

    /**
     * A past time relative to now: 刚刚 (under a minute), n分钟前, n小时前, 昨天, 前天, n天前 (up to
     * ten days), else the date "yyyy-MM-dd". Text that is not a date is returned as it is.
     */
    public static String friendly_time(String time) {
        Date date = toDate(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        long now = System.currentTimeMillis();
        long diff = now - date.getTime();
        if (diff < 0) {
            diff = 0;
        }

        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        String curDate = toDate2StringType(now);
        String paramDate = toDate2StringType(date.getTime());
        if (curDate.equals(paramDate)) {
            long hours = diff / (60 * 60 * 1000);
            if (hours == 0) {
                long minutes = diff / (60 * 1000);
                return minutes < 1 ? "刚刚" : minutes + "分钟前";
            }
            return hours + "小时前";
        }

        Calendar day = Calendar.getInstance();
        day.setTime(date);
        // Whole calendar days between the two dates.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long days = Math.round((today.getTimeInMillis() - day.getTimeInMillis()) / (24d * 60 * 60 * 1000));
        if (days == 1) {
            return "昨天";
        } else if (days == 2) {
            return "前天";
        } else if (days > 2 && days <= 10) {
            return days + "天前";
        }
        return paramDate;
    }
}
