/*
 * What a log upload is sent with: the backend's base url and the ad channel, set once the SDK
 * knows its backend.
 */
package com.sp.logger.manager;

import android.content.Context;

public class LoggerDataManager {
    private static volatile LoggerDataManager sInstance;
    private String baseUrl;
    private String channel;

    public static LoggerDataManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LoggerDataManager.class) {
                if (sInstance == null) {
                    sInstance = new LoggerDataManager();
                }
            }
        }
        return sInstance;
    }

    public void initDataInfo(Context context, String baseUrl, String channel) {
        this.baseUrl = baseUrl;
        this.channel = channel;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getChannel() {
        return channel;
    }
}
