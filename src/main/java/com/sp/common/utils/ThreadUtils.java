/*
 * Reports whether the calling thread is the thread that runs the main Looper.
 */
package com.sp.common.utils;

import android.os.Looper;

public class ThreadUtils {

    /**
     * 判断当前线程是否为 UI 线程
     *
     * @return 是否为主线程
     */
    public static boolean isOnUiThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
