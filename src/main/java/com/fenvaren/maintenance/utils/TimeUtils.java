/*
 * Formats millisecond timestamps into fixed-width fields using the device's default time zone and
 * locale, and compares clock times. time joins seconds, minutes, hour, day, month, a weekday code
 * and a two-digit year into one 14-character string. getNowTime formats the current time with any
 * pattern and can append the Chinese weekday name.
 */
package com.fenvaren.maintenance.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * Seconds come first: at 14:05:09 the string begins "090514", followed by day, month, weekday
     * code and year, two digits each.
     */
    public static String time(long TimeSpan) {
        String dayT = TimeUtils.getDayByLong(TimeSpan);
        String hoursT = TimeUtils.getHoursByLong(TimeSpan);
        String minT = TimeUtils.getMineByLong(TimeSpan);
        String secondT = TimeUtils.getSecondByLong(TimeSpan);
        String mounthT = TimeUtils.getMounthByLong(TimeSpan);
        String weekT = TimeUtils.getWeek(TimeSpan);
        String yearT = TimeUtils.getYearByLong(TimeSpan);
        return secondT + minT + hoursT + dayT + mounthT + weekT + yearT;

    }

    /**
     * Calendar numbers Sunday 1 and Saturday 7, so Sunday gives "01" and Wednesday "04". Exactly
     * one branch matches.
     */
    public static String getWeek(long timeSpan) {
        String week = "";
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeSpan);
        if (cal.get(Calendar.DAY_OF_WEEK) == 1) {
            week += "01";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 2) {
            week += "02";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 3) {
            week += "03";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 4) {
            week += "04";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 5) {
            week += "05";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 6) {
            week += "06";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 7) {
            week += "07";
        }
        return week;

    }

    public static String getYearByLong(long timeSpan) {
        // "yy" keeps only the last two digits of the year.
        SimpleDateFormat sdf = new SimpleDateFormat("yy");
        return sdf.format(new Date(timeSpan));

    }

    public static String getMounthByLong(long timeSpan) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        return sdf.format(new Date(timeSpan));

    }

    public static String getDayByLong(long timeSpan) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        return sdf.format(new Date(timeSpan));

    }

    public static String getHoursByLong(long timeSpan) {
        // 获取24小时制时间
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        return sdf.format(new Date(timeSpan));

    }

    public static String getMineByLong(long timeSpan) {

        SimpleDateFormat sdf = new SimpleDateFormat("mm");
        return sdf.format(new Date(timeSpan));

    }

    public static String getSecondByLong(long timeSpan) {
        SimpleDateFormat sdf = new SimpleDateFormat("ss");
        return sdf.format(new Date(timeSpan));

    }

    /**
     * 用给定的时间格式获取当前时间
     * @param pattern 时间格式
     * @param isShowWeek 是否需要展示星期
     * @return 返回时间和周
     */
    public static String getNowTime(String pattern,boolean isShowWeek) {
        // A null or empty pattern gives "". A malformed pattern makes the SimpleDateFormat
        // constructor throw IllegalArgumentException.
        if (pattern == null || pattern.isEmpty()) {
            return "";
        }
        String time = new SimpleDateFormat(pattern)
                .format(new Date(System.currentTimeMillis()));
        if (isShowWeek){
            // On a Wednesday this appends " 星期三", after a space.
            time += " 星期" + getTimeWeek(System.currentTimeMillis());
        }
        return time;
    }

    /**
     * Uses the same Calendar numbering as getWeek: 1 (Sunday) maps to "天", and 2 to 7 map to "一"
     * through "六".
     */
    private static String getTimeWeek(long timeMillis) {
        String week = "";
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        if (cal.get(Calendar.DAY_OF_WEEK) == 1) {
            week += "天";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 2) {
            week += "一";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 3) {
            week += "二";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 4) {
            week += "三";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 5) {
            week += "四";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 6) {
            week += "五";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 7) {
            week += "六";
        }
        return week;
    }

    /**
     * 时间大小比较：DATE1 晚于 DATE2 时返回true
     */
    public static boolean DateCompare(String DATE1, String DATE2) throws Exception {
        // Both strings are parsed onto the same base day, so only hour and minute count. "09:30"
        // against "09:05" gives true, and equal times give false.
        DateFormat df = new SimpleDateFormat("HH:mm");
        Date dt1;
        Date dt2;
        // Text that does not start with an "HH:mm" time throws ParseException, which reaches the
        // caller through the declared Exception.
        dt1 = df.parse(DATE1);
        dt2 = df.parse(DATE2);
        if ((dt1.getTime() - dt2.getTime()) > 0) {
            return true;
        }
        return false;
    }
}
