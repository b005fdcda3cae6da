/*
 * Progress of an APK download: start with the total size in bytes, loading with the kilobytes
 * received so far, complete with the file name, and the two failures.
 */
package com.sp.common.http;

public interface DownloadListener {
    void start(long total);

    void loading(int currentKb);

    void complete(String apkName);

    void fail(int errorCode, String data);

    void loadfail(String msg);
}
