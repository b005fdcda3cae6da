/*
 * How a log entry is written out: level (android.util.Log priority), tag and text.
 */
package com.sp.common.logger;

public interface FormatStrategy {
    void log(int level, String tag, String content);
}
