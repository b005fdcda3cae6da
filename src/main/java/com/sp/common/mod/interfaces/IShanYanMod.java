/*
 * Quick-login contract in which init, phone-info lookup and login authorization each take a
 * context and report through their own callback type.
 */
package com.sp.common.mod.interfaces;

import android.content.Context;

import com.sp.common.callback.GetPhoneInfoCallback;
import com.sp.common.callback.QuickInitCallback;
import com.sp.common.callback.QuickLoginCallback;

public interface IShanYanMod extends IMod {
    void init(Context activity, QuickInitCallback quickInitCall);

    void getPhoneInfo(Context activity, GetPhoneInfoCallback getPhoneInfoCall);

    /**
     * Takes the user and privacy protocol URLs alongside the login callback.
     */
    void openLoginAuth(Context activity, QuickLoginCallback quickLoginCall, String userProtocolUrl, String privacyProtocolUrl);
}
