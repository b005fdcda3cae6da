/*
 * The SDK's log calls: each level goes to android.util.Log under the tag "SPSDK", or under the
 * tag given as the first of two arguments. An error with a throwable goes through LoggerPrinter,
 * which also hands it to the log uploader.
 */
package com.sp.common.utils;

import android.util.Log;

import com.sp.common.logger.LoggerPrinter;

public class SpLogUtil {
    private static final String TAG = "SPSDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable error) {
        Log.d(tag, String.valueOf(msg), error);
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable error) {
        Log.w(tag, String.valueOf(msg), error);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable error) {
        LoggerPrinter.e(tag, String.valueOf(msg), error);
    }
}
