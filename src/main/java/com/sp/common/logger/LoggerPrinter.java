/*
 * Prints log entries through a FormatStrategy and hands error entries to the log uploader that the
 * application sets at start.
 */
package com.sp.common.logger;

import android.util.Log;

public class LoggerPrinter {

    public interface LogUploader {
        void upload(String tag, String message, Throwable throwable);
    }

    private static volatile LogUploader sUploader;
    private static final FormatStrategy STRATEGY = new SimpleFormatStrategy("SPSDK");

    public static void setLogUploader(LogUploader uploader) {
        sUploader = uploader;
    }

    public static void e(String tag, String message, Throwable throwable) {
        STRATEGY.log(Log.ERROR, tag, message + (throwable == null ? "" : "\n" + Log.getStackTraceString(throwable)));
        LogUploader uploader = sUploader;
        if (uploader != null) {
            uploader.upload(tag, message, throwable);
        }
    }
}
