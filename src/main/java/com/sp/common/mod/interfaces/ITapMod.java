/*
 * TapTap module contract: init, login authorisation, user info, logout and share.
 */
package com.sp.common.mod.interfaces;

import android.content.Context;

import com.sp.common.callback.TapInitCallback;
import com.sp.common.callback.TapLoginCallback;
import com.sp.common.callback.TapShareCallback;
import com.sp.common.callback.TapUserInfoCallback;

import org.json.JSONObject;

public interface ITapMod extends IMod {
    void init(Context activity, TapInitCallback tapInitCall);
    void openLoginAuth(Context activity, TapLoginCallback tapLoginCall);
    void getUserInfo(TapUserInfoCallback getUserInfoCall);
    void logout();
    void tapShare(Context activity, JSONObject data, TapShareCallback tapShareCall);
}
