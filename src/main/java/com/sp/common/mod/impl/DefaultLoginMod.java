/*
 * Fallback ILoginMod with no behaviour: every lifecycle, login, center and logout call returns at
 * once.
 */
package com.sp.common.mod.impl;

import android.content.res.Configuration;

import com.sp.common.callback.SpResultCallback;
import com.sp.common.mod.interfaces.ILoginMod;
import com.sp.sdk.core.callback.LoginCallback;

public class DefaultLoginMod implements ILoginMod {
    /**
     * The listener is not kept, so it is never called.
     */
    @Override
    public void setQuestionListener(SpResultCallback listener) {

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

    /**
     * The LoginCallback is never invoked, so a login started through this class neither completes
     * nor fails.
     */
    @Override
    public void showLogin(LoginCallback loginCallback) {

    }

    @Override
    public void getPersonalCenter() {

    }

    @Override
    public void getPackageCenter() {

    }

    @Override
    public void getServiceCenter() {

    }

    @Override
    public void error() {

    }

    @Override
    public void scanQRCode() {

    }

    @Override
    public void cancelLogin() {

    }

    @Override
    public void logout() {

    }
}
