/*
 * Login module contract on top of IMod's lifecycle: it installs a question listener, shows login
 * with a LoginCallback, opens the centers, and cancels or logs out.
 */
package com.sp.common.mod.interfaces;

import com.sp.common.callback.SpResultCallback;
import com.sp.sdk.core.callback.LoginCallback;

public interface ILoginMod extends IMod {

    void setQuestionListener(SpResultCallback listener);

    void showLogin(LoginCallback loginCallback);
    void getPersonalCenter();
    void getPackageCenter();
    void getServiceCenter();
    void error();
    void scanQRCode();
    void cancelLogin();
    void logout();
}
