/*
 * What a channel implementation offers the SDK: the game's calls (init, login, pay, exit, role
 * data, listeners, centers, ads, extend, certification) and the activity lifecycle it forwards.
 * ChannelManager, SPBaseChannel, SPChannelAPI and GwChannel implement it.
 */
package com.sp.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sp.sdk.core.callback.AccLogoutCallback;
import com.sp.sdk.core.callback.CertificationInfoCallback;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.ExtendCallback;
import com.sp.sdk.core.callback.InitCallback;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.LogoutCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.core.callback.PersonalCallback;
import com.sp.sdk.core.callback.QuestionCallback;
import com.sp.sdk.core.callback.RewardVideoCallback;
import com.sp.sdk.entity.GameData;

import org.json.JSONObject;

/**
 * Every method returns void, so results such as init, login, pay, exit, certification and reward
 * video reach the game only through the callback object passed in. The lifecycle methods hand over
 * the Activity so an implementation can forward each host event.
 */
public interface IChannelAPI {
    /**
     * Init starts here, with the host activity and its saved-state bundle; success or failure is
     * reported through InitCallback.
     */
    void onCreate(Activity act, Bundle bundle, InitCallback callBack);
    void login(LoginCallback callBack);
    /**
     * The price travels as a String, alongside the game's extend_info and the product's id and
     * name.
     */
    void pay(String price, String extend_info, String productId, String productName, PayCallback callBack);
    void exit(ExitListener callback);
    void setGameData(GameData gameRole);
    /**
     * These setters register listeners ahead of time. They fire later, when the channel side logs
     * out or raises a question, not in answer to a call.
     */
    void setAccLogoutListener(AccLogoutCallback listener);
    void setLogoutListener(LogoutCallback logoutListener);
    void setQuestionListener(QuestionCallback questionCallback);
    void logout();
    void accountLogout();
    void getPersonalCenter();
    /**
     * Unlike the no-argument overload, this one also takes the current role data and reports back
     * through PersonalCallback.
     */
    void getPersonalCenter(GameData gameRoleData, PersonalCallback personalCallback);
    void getServiceCenter();
    void getPackageCenter();
    void getBanner(int ow);
    void getFullScreenVideo();
    void getUnifiedAD();
    void getDrawFeed();
    void getRewardVideo(RewardVideoCallback callback);
    /**
     * A generic entry point: the method name and a JSON payload carry the request, and the reply
     * comes back through ExtendCallback.
     */
    void extendMethod(Activity act, String method, JSONObject jsonObject, ExtendCallback extendCallback);
    void getCertificationInfo(CertificationInfoCallback callBack);
    void onStart(Activity act);
    void onRestart(Activity act);
    void onStop(Activity act);
    void onDestroy(Activity act);
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    void onBackPressed(Activity activity);
    void onNewIntent(Activity act, Intent intent);
    void onConfigurationChanged(Configuration newConfig);
    void onPause(Activity activity);
    void onResume(Activity activity);
    /**
     * These are the activity's permission-request results, passed on unchanged.
     */
    void onRequestPermissionsResult(Activity activity, int permsRequestCode, String[] permissions, int[] grantResults);
}
