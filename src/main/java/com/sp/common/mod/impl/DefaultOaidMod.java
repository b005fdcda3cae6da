/*
 * Hands OAID work to the OaidManager singleton. init starts OaidManager and relays its result
 * message to the plugin listener, and getOaId reads the value back from the same singleton.
 */
package com.sp.common.mod.impl;

import android.content.Context;
import android.content.res.Configuration;

import com.sp.common.callback.ComResultCallback;
import com.sp.common.mod.interfaces.IOaidMod;
import com.sp.common.oaid.OaidInitListener;
import com.sp.common.oaid.OaidManager;
import com.sp.common.utils.SpLogUtil;

public class DefaultOaidMod implements IOaidMod {
    private String oaid = "";
    @Override
    public void init(Context context , ComResultCallback<String> pluginListener) {
        SpLogUtil.d("默认的open oaid初始化");
        OaidManager.getInstance().init(context, new OaidInitListener() {
            @Override
            public void onOaIdInitResult(String msg) {
                // Forwards the message unchanged; pluginListener must be non-null, or this call
                // throws.
                pluginListener.onResult(msg);
            }
        });
    }

    @Override
    public void initJLibrary(Context context) {

    }

    /**
     * Always false, because initJLibrary does nothing.
     */
    @Override
    public boolean isJLibraryInit() {
        return false;
    }

    @Override
    public String getOaId() {
        // Reads the singleton on every call, so the result reflects whatever OaidManager holds at
        // that moment.
        return  OaidManager.getInstance().getOaid();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }
}
