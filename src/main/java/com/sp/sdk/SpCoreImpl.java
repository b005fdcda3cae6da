/*
 * Lazily created singleton controller whose only override builds a fresh GwChannel from the
 * Activity and init callback.
 */
package com.sp.sdk;

import android.app.Activity;

import com.sp.base.IChannelAPI;
import com.sp.common.SPBaseController;
import com.sp.sdk.channel.GwChannel;
import com.sp.sdk.core.callback.InitCallback;

public class SpCoreImpl extends SPBaseController {

    public static volatile SpCoreImpl instance;
    public static byte[] lock = new byte[0];

    private SpCoreImpl() {
    }

    /**
     * The outer null check skips the lock once an instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static SpCoreImpl getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SpCoreImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public IChannelAPI getChannel(Activity act, InitCallback initCallback) {
        return new GwChannel(act, initCallback);
    }
}
