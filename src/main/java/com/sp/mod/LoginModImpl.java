/*
 * Implements the login module by handing each request to singletons. LoginManager runs the login
 * flow and its cancellation, and FloatManager owns the floating window and its web pages. A QR
 * scan starts ScanActivity. The constructor initialises both managers with the same context, so
 * they are ready before any other method runs. Rotation events are compared with the last
 * orientation seen, then passed to every open dialog, web view and manager.
 */
package com.sp.mod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.sp.common.callback.SpResultCallback;
import com.sp.common.manager.DataManager;
import com.sp.common.manager.SpWebViewManager;
import com.sp.common.mod.BaseMod;
import com.sp.common.mod.interfaces.ILoginMod;
import com.sp.common.view.CustomerDialog;
import com.sp.mod.floatwindow.dialog.NavigationDialog;
import com.sp.mod.floatwindow.dialog.SpUserCenterDialog;
import com.sp.mod.floatwindow.manager.FloatManager;
import com.sp.mod.login.manager.LoginManager;
import com.sp.mod.login.manager.ViewManager;
import com.sp.mod.scan.ScanActivity;
import com.sp.sdk.core.callback.LoginCallback;

public class LoginModImpl extends BaseMod implements ILoginMod {

    /**
     * Held as an Activity because scanQRCode starts an activity from it. The constructor casts the
     * given context, so it must be an Activity or construction throws ClassCastException.
     */
    private Activity mContext;
    /**
     * Seeded from the context's current configuration, so the first onConfigurationChanged acts
     * only if the orientation differs from the one at construction.
     */
    private int mLastOrientation;

    public LoginModImpl(Context context) {
        super(context);
        this.mContext = (Activity) context;
        mLastOrientation = context.getResources().getConfiguration().orientation;
        LoginManager.getInstance().init(context);
        FloatManager.getInstance().init(context);
    }

    @Override
    public void showLogin(LoginCallback callBack) {
        LoginManager.getInstance().login(callBack);
    }

    @Override
    public void cancelLogin() {
        LoginManager.getInstance().cancelLogin();
    }

    @Override
    public void logout() {
        // Logout here only removes the floating window; this method clears no session or user
        // state.
        FloatManager.getInstance().removeView();
    }

    @Override
    public void scanQRCode() {
        Intent intent = new Intent();
        intent.setClass(mContext, ScanActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void getPackageCenter() {
        FloatManager.getInstance().showGiftPackageWebView();
    }

    @Override
    public void getPersonalCenter() {
        FloatManager.getInstance().showPersonalWebView();
    }

    @Override
    public void getServiceCenter() {
        FloatManager.getInstance().showQuestionWebView();
    }

    @Override
    public void setQuestionListener(SpResultCallback callback) {
        FloatManager.getInstance().setQuestionListener(callback);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 仅在屏幕方向真正改变时刷新或关闭各界面
        int orientation = newConfig.orientation;
        if (mLastOrientation != orientation) {
            mLastOrientation = orientation;
            // Read once per rotation, so both dialogs and the login manager follow the same
            // setting for this change.
            boolean rotationClosePageEnabled = DataManager.getInstance().isRotationClosePageEnabled();

            // getShowingDialog is checked for null first because no dialog may be open. Any open
            // dialog is either closed or relaid out, depending on the flag.
            if (NavigationDialog.getShowingDialog() != null) {
                if (rotationClosePageEnabled) {
                    NavigationDialog.getShowingDialog().close();
                } else {
                    NavigationDialog.getShowingDialog().updateForConfigurationChange();
                }
            }

            if (SpUserCenterDialog.getShowingDialog() != null) {
                if (rotationClosePageEnabled) {
                    SpUserCenterDialog.getShowingDialog().close();
                } else {
                    SpUserCenterDialog.getShowingDialog().updateForConfigurationChange();
                }
            }

            // After the two dialogs, the floating window, customer dialogs and web views are
            // notified whatever the flag says.
            FloatManager.getInstance().onConfigurationChanged(newConfig);
            CustomerDialog.notifyConfigurationChanged();

            SpWebViewManager.onConfigurationChanged(newConfig);


            // The login flow is told it was cancelled only when rotation closes pages. Both login
            // managers then relay out in every case.
            if (rotationClosePageEnabled) {
                LoginManager.getInstance().notifyRotationLoginCancelled();
            }
            LoginManager.getInstance().onConfigurationChanged();
            ViewManager.getInstance().onConfigurationChanged();
        }
    }

    @Override
    public void error() {

    }

}
