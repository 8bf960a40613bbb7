package com.torrevan.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date texts in a given pattern. Text that does not parse makes a comparison false and a range
 * state -1.
 */
public class DateUtils {
    private static final String[] WEEK_DAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    public static SimpleDateFormat getDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    public static String getCurrentDate(String pattern) {
        return getDateFormat(pattern).format(new Date(System.currentTimeMillis()));
    }

    /**
     * Where now lies against a "yyyy-MM-dd HH:mm:ss" range: 0 after its end, 1 within it, 2 before
     * its start.
     */
    public static int compareToRange(String start, String end, long now) {
        try {
            SimpleDateFormat format = getDateFormat("yyyy-MM-dd HH:mm:ss");
            if (now < format.parse(start).getTime()) {
                return 2;
            }
            return now <= format.parse(end).getTime() ? 1 : 0;
        } catch (ParseException e) {
            return -1;
        }
    }

    public static boolean isAfter(String date, String other, String pattern) {
        try {
            SimpleDateFormat format = getDateFormat(pattern);
            return format.parse(date).after(format.parse(other));
        } catch (ParseException e) {
            return false;
        }
    }

    public static boolean isNotBefore(String date, String other, String pattern) {
        try {
            SimpleDateFormat format = getDateFormat(pattern);
            return !format.parse(date).before(format.parse(other));
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Whole days from start to end, negative when end comes first. Both are read as UTC so a
     * daylight-saving change does not shorten a day.
     */
    public static long daysBetween(String start, String end, String pattern) {
        try {
            SimpleDateFormat format = utcFormat(pattern);
            return (format.parse(end).getTime() - format.parse(start).getTime()) / (24L * 3600 * 1000);
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * The date the given number of days earlier; a negative count gives a later date.
     */
    public static String minusDays(String date, int days, String pattern) {
        try {
            SimpleDateFormat format = utcFormat(pattern);
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTime(format.parse(date));
            calendar.add(Calendar.DAY_OF_MONTH, -days);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Whole months from start to end: 2020-09-01 to 2021-08-31 is 11, to 2021-09-01 is 12.
     */
    public static int monthsBetween(String start, String end, String pattern) {
        try {
            SimpleDateFormat format = utcFormat(pattern);
            Calendar from = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            Calendar to = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            from.setTime(format.parse(start));
            to.setTime(format.parse(end));
            int months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12
                    + to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
            return to.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH) ? months - 1 : months;
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 0 for Monday up to 6 for Sunday, the order of the week_days array.
     */
    public static int getWeekDayIndex(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    public static String getWeekDay(long millis) {
        return WEEK_DAYS[getWeekDayIndex(millis)];
    }

    private static SimpleDateFormat utcFormat(String pattern) {
        SimpleDateFormat format = getDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
