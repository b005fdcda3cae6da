/*
 * Process-wide holder for the OAID value, created lazily with double-checked locking. init hands
 * DeviceID an IGetter. On success the result is stored and the listener gets a success text. On
 * error the listener gets the exception text and the stored value is left unchanged. getOaid
 * returns the empty string until a success arrives.
 */
package com.sp.common.oaid;

import android.content.Context;

import com.sp.common.oaid.lib.DeviceID;
import com.sp.common.oaid.lib.IGetter;

public class OaidManager {

    private static volatile OaidManager sInstance;

    private String oaid = "";

    public static OaidManager getInstance() {
        if (sInstance == null) {
            synchronized (OaidManager.class) {
                if (sInstance == null) {
                    sInstance = new OaidManager();
                }
            }
        }
        return sInstance;
    }

    private OaidManager() {

    }


    /**
     * pluginListener must be non-null, since both callbacks call it without a check.
     */
    public void init(Context context, OaidInitListener pluginListener) {
        DeviceID.getOAID(context, new IGetter() {
            @Override
            public void onOAIDGetComplete(String result) {
                oaid = result;
                pluginListener.onOaIdInitResult("初始化成功");
            }

            @Override
            public void onOAIDGetError(Exception e) {
                pluginListener.onOaIdInitResult("初始化失败: " + e.toString());
            }
        });

    }

    public String getOaid() {
        return oaid;
    }

}
