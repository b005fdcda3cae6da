/*
 * Channel implementation in which onCreate immediately passes result code 1 with an empty message
 * to its callback. Every other method, from login and pay to ads and lifecycle forwarding, returns
 * without acting. The constructor discards its arguments and the class has no fields, so no state
 * links one call to the next. Callbacks passed to login, pay, exit, getRewardVideo, extendMethod
 * and the other calls are never invoked. Code that waits on them receives no answer from this
 * channel.
 */
package com.sp.sdk.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sp.base.IChannelAPI;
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

public class GwChannel implements IChannelAPI {

    /**
     * Both arguments are discarded; nothing is kept from them.
     */
    public GwChannel(Activity activity, InitCallback callback) {
    }

    @Override
    public void onCreate(Activity act, Bundle bundle, InitCallback callBack) {
        // The callback runs synchronously on the calling thread, before onCreate returns. A null
        // callBack throws a NullPointerException here.
        callBack.onResult(1, "");

    }

    /**
     * callBack is never invoked, so a caller waiting for the login result gets none.
     */
    @Override
    public void login(LoginCallback callBack) {
    }


    /**
     * PayCallback is never invoked either.
     */
    @Override
    public void pay(String price, String extend_info, String productId, String productName, PayCallback callBack) {
    }

    /**
     * ExitListener is not called.
     */
    @Override
    public void exit(ExitListener callback) {
    }

    /**
     * Only role data is taken. There is no type argument as in SpSdkInterface.setGameData.
     */
    @Override
    public void setGameData(GameData gameRole) {
    }

    /**
     * The listener is not stored, so nothing here will ever call it. The same holds for the two
     * listener setters below.
     */
    @Override
    public void setAccLogoutListener(AccLogoutCallback listener) {
    }

    @Override
    public void setLogoutListener(LogoutCallback logoutListener) {
    }

    @Override
    public void setQuestionListener(QuestionCallback questionCallback) {
    }

    @Override
    public void logout() {
    }

    @Override
    public void accountLogout() {

    }

    @Override
    public void getPersonalCenter() {
    }

    @Override
    public void getPersonalCenter(GameData gameRoleData, PersonalCallback personalCallback) {
    }


    @Override
    public void getServiceCenter() {
    }


    @Override
    public void getPackageCenter() {
    }

    @Override
    public void getBanner(int ow) {
    }

    @Override
    public void getFullScreenVideo() {
    }

    @Override
    public void getUnifiedAD() {
    }

    @Override
    public void getDrawFeed() {
    }

    @Override
    public void getRewardVideo(RewardVideoCallback callback) {
    }

    /**
     * Every method name is ignored and extendCallback is never called.
     */
    @Override
    public void extendMethod(Activity act, String method, JSONObject jsonObject, ExtendCallback extendCallback) {
    }

    @Override
    public void getCertificationInfo(CertificationInfoCallback callBack) {
    }

    /**
     * The lifecycle and Activity-event forwards from here on are empty, so calling them in any
     * order or repeatedly has no effect.
     */
    @Override
    public void onStart(Activity act) {
    }

    @Override
    public void onRestart(Activity act) {
    }

    @Override
    public void onStop(Activity act) {
    }

    @Override
    public void onDestroy(Activity act) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity act, Intent intent) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    /**
     * Permission results are ignored, whatever the request code.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int permsRequestCode, String[] permissions, int[] grantResults) {
    }

}
