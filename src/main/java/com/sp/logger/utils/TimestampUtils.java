/*
 * Builds timestamp strings in the default time zone. One has a six-digit fraction derived from
 * milliseconds. The other is ISO 8601 style with a numeric UTC offset. The shared formatter is
 * used only inside a lock on itself, while the zoned method builds a new formatter on each call.
 */
package com.sp.logger.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间戳工具类。
 * 提供生成不同格式和精度的时间戳字符串的方法。
 * <p>
 * <b>使用方法:</b>
 * <pre>{@code
 * // 生成包含微秒的时间戳
 * String timestamp = TimestampUtils.generateTimestamp();
 *
 * // 生成带时区的时间戳 (ISO 8601)
 * String timestampWithZone = TimestampUtils.generateTimestampWithZone();
 * }</pre>
 */
public class TimestampUtils {

    // 使用SimpleDateFormat格式化日期，注意SimpleDateFormat不是线程安全的。
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * 生成包含微秒精度的时间戳字符串。
     * <p>
     * 格式为 "yyyy-MM-dd HH:mm:ss.SSSSSS"。小数部分由当前毫秒时间戳换算为微秒（末三位为0）。
     *
     * @return 格式化后的微秒时间戳字符串。
     */
    public static String generateTimestamp() {
        // The clock is read once, so the seconds part and the fraction both come from the same
        // instant.
        long currentTimeMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        // 由当前时刻的毫秒部分换算出微秒值。
        int microseconds = (int) (currentTimeMillis % 1000) * 1000;
        String dateTime;
        // SimpleDateFormat keeps mutable state, so concurrent callers must not format through the
        // shared instance at the same time.
        synchronized (sdf) {
            dateTime = sdf.format(new Date(currentTimeMillis));
        }
        // %06d zero-pads the value, so 45 ms becomes 45000, which prints as ".045000".
        return String.format(Locale.getDefault(), "%s.%06d", dateTime, microseconds);
    }

    /**
     * 生成带时区信息的ISO 8601格式时间戳。
     * <p>
     * 格式为 "yyyy-MM-dd'T'HH:mm:ss.SSS+HH:mm"。
     *
     * @return 格式化后的带时区时间戳字符串。
     */
    public static String generateTimestampWithZone() {
        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = calendar.getTimeZone();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
        sdf.setTimeZone(timeZone);
        String dateTime = sdf.format(calendar.getTime());
        // 使用该时刻的实际偏移量（包含夏令时）
        int offset = timeZone.getOffset(calendar.getTimeInMillis());
        // For example, an offset of 19800000 ms gives 5 hours and 30 minutes, printed as "+05:30".
        // An offset of -18000000 gives "-05:00".
        int hours = Math.abs(offset) / (1000 * 60 * 60);
        int minutes = Math.abs(offset) % (1000 * 60 * 60) / (1000 * 60);
        // A zero offset gets a "+" sign, producing "+00:00".
        String offsetSign = offset >= 0 ? "+" : "-";
        String timeZoneString = offsetSign + String.format(Locale.getDefault(), "%02d", hours) + ":" + String.format(Locale.getDefault(), "%02d", minutes);
        return dateTime + timeZoneString;
    }
}
