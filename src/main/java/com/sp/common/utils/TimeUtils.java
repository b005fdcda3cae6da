/*
 * Decides whether the current local time falls inside a daily window. The window is given either
 * as "H:MM" strings or as hour and minute numbers. The string form parses each part and passes the
 * numbers to the numeric form, treating missing or unparsable input as inside the window. The
 * numeric form handles windows that cross midnight.
 */
package com.sp.common.utils;

import android.text.TextUtils;
import android.text.format.Time;

public class TimeUtils {

    /**
     * 判断当前是否处于时间段的范围内
     */
    public static boolean isCurrentInTimeScope(String beginTime, String endTime) {
        if (TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(endTime)) {
            //未选择指定时间范围则默认可以接收
            return true;
        }
        //22 表示为22:00 ,8 表示为8:00
        if (beginTime.equals("22") || endTime.equals("8")) {
            beginTime = "22:00";
            endTime = "8:00";
        }
        boolean result;
        try {
            // A bound without a colon, such as "9", throws at index 1, and the catch below then
            // returns true.
            final String bTime = beginTime.split(":")[0];
            final String bMtime = beginTime.split(":")[1];
            final String eTime = endTime.split(":")[0];
            final String eMtime = endTime.split(":")[1];
            //去掉09:00之类的前导0
            boolean isbz = bTime.substring(0, 1).equals("0");
            boolean isez = eTime.substring(0, 1).equals("0");
            boolean isbmz = bMtime.substring(0, 1).equals("0");
            boolean iszmez = eMtime.substring(0, 1).equals("0");
            // After a leading zero only the next digit is read, so "09" gives 9 and "05" gives 5.
            int bhour = isbz && bTime.length() > 1 ? Integer.parseInt(bTime.substring(1, 2)) : Integer.parseInt(bTime);
            int bminu = isbmz ? Integer.parseInt(bMtime.substring(1, 2)) : Integer.parseInt(bMtime);
            int zhour = isez && eTime.length() > 1 ? Integer.parseInt(eTime.substring(1, 2)) : Integer.parseInt(eTime);
            int zminu = iszmez ? Integer.parseInt(eMtime.substring(1, 2)) : Integer.parseInt(eMtime);
            result = isCurrentInTimeScope(bhour, bminu, zhour, zminu);
        } catch (Exception e) {
            e.printStackTrace();
            result = true;
        }
        return result;
    }

    /**
     * 判断当前是否处于时间段的范围内
     */
    public static boolean isCurrentInTimeScope(int beginHour, int beginMin, int endHour, int endMin) {
        final long aDayInMillis = 1000 * 60 * 60 * 24;
        final long currentTimeMillis = System.currentTimeMillis();

        Time now = new Time();
        now.set(currentTimeMillis);

        Time startTime = new Time();
        startTime.set(currentTimeMillis);
        startTime.hour = beginHour;
        startTime.minute = beginMin;

        Time endTime = new Time();
        endTime.set(currentTimeMillis);
        endTime.hour = endHour;
        endTime.minute = endMin;

        // A start at or after the end is treated as crossing midnight, so equal bounds such as
        // 8:00 to 8:00 match the whole day.
        if (!startTime.before(endTime)) {
            //跨天的特殊情況(比如22:00-8:00)
            startTime.set(startTime.toMillis(true) - aDayInMillis);
            boolean result = !now.before(startTime) && !now.after(endTime); //比開始時間晚&&比結束時間早
            startTime.set(startTime.toMillis(true) + aDayInMillis);
            // For 22:00 to 8:00, a time of 07:00 passes the first test against yesterday's 22:00,
            // and a time of 23:30 passes the second test against today's 22:00.
            return result || !now.before(startTime);
        } else {
            //普通的時間(比如 8:00-14:00)
            return !now.before(startTime) && !now.after(endTime);
        }
    }
}
