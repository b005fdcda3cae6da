package com.sp.common.callback;

import java.io.File;

/*
 * 下载进度回调
 */
public interface DownloadCallback {
    //下载成功
    void onSuccess(File file);

    //下载失败
    void onFailure(String msg);

    //下载进度
    void onProgress(int progress);
}
