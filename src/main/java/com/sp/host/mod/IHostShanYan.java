/*
 * Quick-login module contract: init, openLoginAuth and getPhoneInfo each take a Context and report
 * back through their own callback type.
 */
package com.sp.host.mod;

import android.content.Context;

import com.sp.host.callback.GetPhoneInfoCallback;
import com.sp.host.callback.QuickInitCallback;
import com.sp.host.callback.QuickLoginCallback;

 public interface  IHostShanYan  extends IHostMod {

    void init(Context context, final QuickInitCallback initCallback);

    void openLoginAuth(Context context, final QuickLoginCallback lemeCallback, String auth, String config);

    void getPhoneInfo(Context context, final GetPhoneInfoCallback getPhoneInfoCallback);
}
