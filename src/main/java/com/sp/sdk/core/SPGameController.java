/*
 * Singleton subclass of SpSdkCore that supplies the channel implementation; every getChannel call
 * returns a fresh SPChannelAPI and ignores the activity and callback.
 */
package com.sp.sdk.core;

import android.app.Activity;

import com.sp.base.IChannelAPI;
import com.sp.channel.SPChannelAPI;
import com.sp.sdk.SpSdkCore;
import com.sp.sdk.core.callback.InitCallback;

public class SPGameController extends SpSdkCore {

    private SPGameController() {
    }

    @Override
    public IChannelAPI getChannel(Activity context, InitCallback initCallback) {
        return new SPChannelAPI();
    }

    public static SPGameController getInstance() {
        return UserGameSDKHolder.INSTANCE;
    }

    /**
     * The holder class delays creating INSTANCE until the first getInstance call.
     */
    private static class UserGameSDKHolder {
        private final static SPGameController INSTANCE = new SPGameController();
    }


}
