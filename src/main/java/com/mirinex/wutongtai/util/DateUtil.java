/*
 * Formats and parses date-time text and does small calendar calculations for the app. The two
 * format methods take epoch milliseconds and render them with SimpleDateFormat in the device's
 * default time zone. parseDateTime goes the other way but returns seconds. The padding and
 * stripping helpers convert between ints and two-digit text such as "04". getDaysInMonth applies
 * the Gregorian leap-year rule.
 */
package com.mirinex.wutongtai.util;

import android.support.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * @usage 和日期相关的工具方法
 */
public class DateUtil {
    /**
     * 返回日期时间,格式yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTimeWithSeconds(Long date) {
        // A new SimpleDateFormat is built on every call because instances are not safe to share
        // across threads. The argument is epoch milliseconds, and a null Long throws
        // NullPointerException when unboxed.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(new Date(date));

    }

    /**
     * 返回短日期,格式yyyy-MM-dd HH:mm
     */
    public static String formatDateTime(Long date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.format(new Date(date));

    }

    /**
     * 将短日期字符串转换成时间戳，格式yyyy-MM-dd HH:mm
     */
    public static Long parseDateTime(String strDate) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The result is in seconds, not the milliseconds the format methods expect, so
            // multiply it by 1000 before passing it back to formatDateTime.
            return dateFormat.parse(strDate).getTime() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 reports failure: either unparseable text or a null argument, whose
        // NullPointerException is caught by the generic catch.
        return -1L;

    }

    /**
     * 去零并解析时间中的整型数，如 "08" -> 8
     */
    public static int parseStrippedInt(@NonNull String padded) {
        // Only a single leading zero is removed: "08" becomes "8", which parses to 8.
        String stripped = padded.startsWith("0") ? padded.substring(1) : padded;
        return Integer.parseInt(stripped);
    }

    /**
     * 将整型数转为公历格式 如 4 -> 04
     */
    @NonNull
    public static String padTwoDigits(int dateNumber) {
        // The empty-string concatenation forces String conversion: 4 becomes "04" and 12 stays
        // "12".
        return (dateNumber < 10) ? "0" + dateNumber : "" + dateNumber;
    }

    /**
     * 计算指定年月的天数
     *
     * @param year  given year
     * @param month given month
     * @return days 返回天数
     */
    public static int getDaysInMonth(int year, int month) {
        // 小月的月份
        String[] smallArr = {"4", "6", "9", "11"};
        // 大月的月份
        String[] lagerArr = {"1", "3", "5", "7", "8", "10", "12"};

        List<String> small = Arrays.asList(smallArr);
        List<String> lager = Arrays.asList(lagerArr);

        // Months are matched as decimal text against the lists, so 7 becomes "7".
        if (lager.contains(String.valueOf(month))) {
            return 31;
        } else if (small.contains(String.valueOf(month))) {
            return 30;
        } else {
            // 计算是否是润年
            if (year <= 0) {
                // Any month in neither list, including values outside 1 to 12, reaches this
                // February branch, and a non-positive year gets 29 days.
                return 29;
            } else {
                // Gregorian rule: 2024 gives 29, 1900 (divisible by 100 but not by 400) gives 28,
                // and 2000 gives 29.
                return ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) ? 29 : 28;
            }
        }
    }

    /**
     * 以秒为单位的当前时间戳
     */
    public static String currentTimestamp() {
        // Seconds since the epoch, as decimal text.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

}
