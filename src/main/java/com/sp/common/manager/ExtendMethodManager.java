/*
 * Routes named extension calls from the game to system share, TapTap share, QR scan and a
 * user-information web page, and also opens the personal-center page. extendMethod switches on the
 * method string and hands the JSON payload and the callback to the matching mod from ModManager.
 * The two web-page actions first require a logged-in user held by DataManager, then open
 * SpWebViewManager on a URL built from HttpConstant.
 */
package com.sp.common.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.sp.common.constants.HttpConstant;
import com.sp.common.mod.interfaces.IShareMod;
import com.sp.sdk.core.callback.ExtendCallback;
import com.sp.sdk.core.callback.PersonalCallback;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.utils.ToastUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ExtendMethodManager {

    /**
     * Created on the first getInstance call, with double-checked locking.
     */
    private volatile static ExtendMethodManager sInstance;

    public static ExtendMethodManager getInstance() {
        if (sInstance == null) {
            synchronized (ExtendMethodManager.class) {
                if (sInstance == null) {
                    sInstance = new ExtendMethodManager();
                }
            }
        }
        return sInstance;
    }

    private ExtendMethodManager() {
    }

    public void extendMethod(Activity activity, String method, JSONObject obj, ExtendCallback callback) {
        // Matching is exact and case-sensitive; an unknown name is only logged, and the callback
        // is never invoked.
        switch (method) {
            case "systemShare":
                Log.d("SPSDK", "调用 systemShare: " + obj);
                systemShare(activity, obj, callback);
                break;
            case "TapTapShare":
                Log.d("SPSDK", "调用 TapTapShare: " + obj);
                tapShare(activity, obj, callback);
                break;
            case "scanQRCode":
                Log.d("SPSDK", "调用 scanQRCode: " + obj);
                // The payload and callback are not passed on, so callers get no result through
                // this path.
                scanQRCode();
                break;
            case "startUserManifest":
                Log.d("SPSDK", "调用 startUserManifest: " + obj);
                startUserManifest(activity, obj, callback);
                break;
            default:
                Log.e("SPSDK", "extendMethod 未知接口: " + method);
                break;
        }
    }

    private void systemShare(Activity activity, JSONObject obj, ExtendCallback callback) {
        ModManager.getShareMod().systemShare(activity, obj, new IShareMod.Callback() {
            @Override
            public void onResult(int code, String msg) {
                // Passes the share mod's code and message to the caller unchanged.
                callback.onResult(code, msg);
            }
        });
    }

    private void tapShare(Activity activity, JSONObject obj, ExtendCallback callback) {
        ModManager.getTapMod().tapShare(activity, obj, (code, msg) -> callback.onResult(code, msg));
    }

    private void scanQRCode() {
        ModManager.getLoginMod().scanQRCode();
    }

    private void startUserManifest(Activity activity, JSONObject jsonObject, ExtendCallback callback) {
        // A user counts as logged in only when user info exists and its username is non-empty.
        if (DataManager.getInstance().getGlobalUserInfo() == null
                || TextUtils.isEmpty(DataManager.getInstance().getGlobalUserInfo().getUsername())) {
            ToastUtils.clientToastLong(activity, "未登录，请登录后再操作");
            return;
        }
        // sdk_type is "2" when getLoginSys returns 0 and "1" for any other value.
        String sdkType = DataManager.getInstance().getLoginSys() == 0 ? "2" : "1";
        try {
            // The session id is URL-encoded in UTF-8 before being appended; any exception while
            // building or opening the page is printed and swallowed.
            SpWebViewManager.startWebViewActivity(activity,"",
                    HttpConstant.BASE_URL + HttpConstant.BASE_USER_PERSONAL_INFORMATION_LIST + "?session_id=" + URLEncoder.encode(DataManager.getInstance().getSessionId(), "UTF-8") + "&sdk_type=" + sdkType,
                    "","startUserManifest",false,null,false,false);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void getPersonalCenter(Activity mActivity, GameData roleData, PersonalCallback mPersonalCallback) {
        // The role data is stored before the login check, so it is kept even when the page is not
        // opened.
        DataManager.getInstance().setGameRoleData(roleData);
        if (DataManager.getInstance().getGlobalUserInfo() == null || TextUtils.isEmpty(DataManager.getInstance().getGlobalUserInfo().getUsername())) {
            ToastUtils.clientToastLong(mActivity, "未登录，请登录后再操作");
            return;
        }
        try {
            SpWebViewManager.startWebViewActivity(mActivity, "", HttpConstant.BASE_URL + HttpConstant.BASE_USER_PERSONAL_CENTER, "","getPersonalCenter",false,null,false,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
