/*
 * Starts an APK download by handing the URL, target file path and callback to SpRequest's
 * downloadApk. No common parameters or encryption settings are applied.
 */
package com.sp.common.net;

import android.content.Context;

import com.sp.common.callback.DownloadCallback;
import com.sp.common.net.core.SpRequest;

public class DownloadHttp {

    /**
     * 下载apk
     *
     * @param context
     * @param downUrl
     * @param filePath
     * @param downloadCallback
     */
    public static void downloadApk(Context context, String downUrl, String filePath, DownloadCallback downloadCallback) {
        SpRequest.builder(context).downloadApk(downUrl, filePath, downloadCallback);
    }

}
