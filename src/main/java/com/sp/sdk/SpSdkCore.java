/*
 * Controller whose channel is always a new GwChannel built from the given Activity and callback.
 * Unlike SpCoreImpl, it is not a singleton.
 */
package com.sp.sdk;

import android.app.Activity;

import com.sp.base.IChannelAPI;
import com.sp.common.SPBaseController;
import com.sp.sdk.channel.GwChannel;
import com.sp.sdk.core.callback.InitCallback;

public class SpSdkCore extends SPBaseController {

    @Override
    public IChannelAPI getChannel(Activity act, InitCallback initCallback) {
        return new GwChannel(act, initCallback);
    }
}
