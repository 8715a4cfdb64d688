/*
 * Turns a creation time into a relative label by comparing it with the current clock and with
 * today's midnight in the default time zone.
 */
package com.pelbelor.shuo.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    private static final long MINUTE = 60 * 1000;
    private static final long HOUR = 60 * MINUTE;

    /**
     * 动态的发布时间:刚刚、N分钟前、N小时前、昨天,更早显示日期
     */
    public static String getDynamicTime(long createTime) {
        long now = System.currentTimeMillis();
        long diff = now - createTime;
        // Negative differences, from future times, also land here.
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            // Integer division: 150000 ms gives "2分钟前".
            return diff / MINUTE + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Hours are used only for times since midnight today; at 10:00 a time of 07:30 is 2.5 h
        // old and shows "2小时前".
        if (createTime >= today.getTimeInMillis()) {
            return diff / HOUR + "小时前";
        }
        if (createTime >= today.getTimeInMillis() - 24 * HOUR) {
            return "昨天";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(createTime));
    }
}
