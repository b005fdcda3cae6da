/*
 * Drives the login flow as one shared dialog container whose screens are swapped in and kept on a
 * back stack. init stores the context weakly and must run before getInstance, because the
 * constructor reads that reference. Each show method first calls ensureDialog to get a container
 * in the right full-screen mode, then adds a new screen and records it with stackAddView.
 * returnPreviousView pops that stack to re-add the prior screen. Dismissing or cancelling clears
 * the stack and the back-key hook, and a cancel also fires the optional login-cancel callback.
 */
package com.sp.mod.login.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sp.common.manager.DataManager;
import com.sp.mod.login.call.OnRegisterCall;
import com.sp.mod.login.call.UserInformationCallback;
import com.sp.mod.login.ui.view.BaseDialogView;
import com.sp.mod.login.ui.view.ForgetAccountDialogView;
import com.sp.mod.login.ui.view.ForgetPasswordDialogView;
import com.sp.mod.login.ui.view.LoginDialogView;
import com.sp.mod.login.ui.view.PhoneLoginDialogView;
import com.sp.mod.login.ui.view.SPRegisterDialogView;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class ViewManager {

    /**
     * The container in use now; ensureDialog replaces it when a different full-screen mode is
     * asked for, so older instances can still exist and report cancels.
     */
    private BaseDialogView mBaseDialogView;

    /**
     * Records the mode mBaseDialogView was built with so ensureDialog can reuse it; the
     * constructor's default container counts as not full-screen.
     */
    private boolean mIsMatchParentDialog;

    /**
     * Screens in the order they were shown, with the one on display on top; it describes only the
     * current container and is cleared whenever that container is cancelled, dismissed or
     * replaced.
     */
    private Stack<LinearLayout> mHasBeenShownViews = new Stack<LinearLayout>();

    private static WeakReference<Context> contextWeakReference;

    private static ViewManager sViewManager;

    private Runnable mLoginCancelCallback;

    private ViewManager() {
        Context context = contextWeakReference.get();
        mBaseDialogView = new BaseDialogView(context);
        configureDialogCancelListener(mBaseDialogView);
        mIsMatchParentDialog = false;
    }

    private void configureDialogCancelListener(final BaseDialogView dialogView) {
        dialogView.setOnCancelListener(dialogInterface -> {
            // The identity check stops a cancel from a container already replaced by ensureDialog
            // from wiping the current stack, yet the cancel callback still fires in either case.
            if (mBaseDialogView == dialogView) {
                // 仅当前对话框被取消时才清堆栈
                mHasBeenShownViews.clear();
                // 清除返回按钮拦截
                dialogView.setOnKeyListener(null);
            }
            notifyLoginCancelled();
        });
    }

    private void notifyLoginCancelled() {
        if (mLoginCancelCallback != null) {
            mLoginCancelCallback.run();
        }
    }

    // 按需切换到匹配的容器，若尚未创建则新建一个
    private void ensureDialog(boolean matchParent) {
        // Example: the default container is not full-screen, so showLoginView reuses it, while
        // showPhoneLoginView asks for true and gets a fresh container with an empty stack.
        if (mBaseDialogView != null && mIsMatchParentDialog == matchParent) {
            return;
        }
        // 释放旧对话框
        if (mBaseDialogView != null && mBaseDialogView.isShowing()) {
            mBaseDialogView.dismiss();
        }
        mHasBeenShownViews.clear();
        mBaseDialogView = new BaseDialogView(contextWeakReference.get(), matchParent, false);
        configureDialogCancelListener(mBaseDialogView);
        mIsMatchParentDialog = matchParent;
    }

    private void stackAddView(LinearLayout view) {
        if(mHasBeenShownViews.empty()){
            mHasBeenShownViews.push(view);
        }else{
            // 如果和上个view相同，那么不进行堆栈操作
            // 否则添加堆栈
            if(!mHasBeenShownViews.peek().getClass().getName().equals(view.getClass().getName())){
                mHasBeenShownViews.push(view);
            }
        }
    }

    /**
     * Lazy and unsynchronized; the first call builds the default container from the context stored
     * by init, so calling it before init fails on the null reference.
     */
    public static ViewManager getInstance(){
        if (sViewManager == null) {
            sViewManager = new ViewManager();
        }
        return sViewManager;
    }

    /**
     * 返回到上一个View
     */
    public void returnPreviousView(){
        // The top is the screen on display, so it is dropped first; with a single entry the stack
        // ends empty and nothing is re-added.
        if(!mHasBeenShownViews.empty()){
            mHasBeenShownViews.pop();
        }

        if(mHasBeenShownViews.empty()){
            return;
        }

        // The stack is popped even while the container is hidden, but the previous screen is put
        // back only while it shows; the context must be an Activity for the cast, and re-adding
        // runs on its UI thread.
        if(mBaseDialogView.isShowing()){
            Log.d("SPSDK",mHasBeenShownViews.peek().getClass().getName());
            final View peekView = mHasBeenShownViews.peek();
            ((Activity)contextWeakReference.get()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBaseDialogView.addView(peekView);
                }
            });
        }

    }

    public void dismissDialog(){
        dismissDialog(null);
    }

    public void dismissDialog(Runnable onDismissedCallback){
        // Stack and back-key hook are reset before dismissing, so a later show starts with no
        // history and without the phone-login back handling.
        mHasBeenShownViews.clear();
        // 清除返回按钮拦截
        mBaseDialogView.setOnKeyListener(null);
        mBaseDialogView.dismiss(onDismissedCallback);
    }

    /**
     * 取消登录弹窗，并触发登录取消回调
     */
    public void cancelLoginDialog() {
        // The cancel callback is handed to dismiss to run after dismissal rather than being
        // invoked right away.
        dismissDialog(() -> notifyLoginCancelled());
    }

    public void setLoginCancelCallback(Runnable loginCancelCallback) {
        this.mLoginCancelCallback = loginCancelCallback;
    }

    public boolean isLoginDialogShowing() {
        return mBaseDialogView != null && mBaseDialogView.isShowing();
    }

    /**
     * Calling init again only swaps the stored context; an existing instance keeps its container
     * until ensureDialog replaces it.
     */
    public static void init(Context context){
        contextWeakReference = new WeakReference<>(context);
        // 首次调用 getInstance 时会创建非全屏对话框
        // 在下方 showLoginView/showPhoneLoginView 中根据类型切换
        getInstance();
    }

    public void onConfigurationChanged(){
        if(mBaseDialogView!=null && mBaseDialogView.isShowing()){
            // With closing on rotation enabled the method returns after dismissing, so the
            // forget-password screen is not told of the change then.
            if (DataManager.getInstance().isRotationClosePageEnabled()) {
                dismissDialog();
                return;
            } else {
                mBaseDialogView.onConfigurationChanged();
            }
        }
        // Runs even when the container is hidden, as long as the top recorded screen is the
        // forget-password screen.
        if (!mHasBeenShownViews.empty() && mHasBeenShownViews.peek() instanceof ForgetPasswordDialogView) {
            ((ForgetPasswordDialogView) mHasBeenShownViews.peek()).onConfigurationChanged();
        }
    }

    /**
     * 展示登录View
     */
    public void showLoginView(UserInformationCallback userInformationCallback){
        ensureDialog(false);
        LoginDialogView loginDialogView = new LoginDialogView(contextWeakReference.get(),userInformationCallback);
        mBaseDialogView.addView(loginDialogView);
        stackAddView(loginDialogView);
    }

    public void showPhoneLoginView(UserInformationCallback userInformationCallback){
        showPhoneLoginView(userInformationCallback, null);
    }

    public void showPhoneLoginView(UserInformationCallback userInformationCallback, Runnable backCallback){
        ensureDialog(true);
        final PhoneLoginDialogView phoneLoginView = new PhoneLoginDialogView(contextWeakReference.get(), userInformationCallback, backCallback);
        // Consumes both press and release of Back but runs the callback only on release, so one
        // press triggers it once; without a callback Back falls through to default handling. The
        // hook stays until the dialog is dismissed or cancelled.
        mBaseDialogView.setOnKeyListener((dialog, keyCode, event) -> {
            if (backCallback == null || keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                backCallback.run();
            }
            return true;
        });
        mBaseDialogView.addView(phoneLoginView);
        stackAddView(phoneLoginView);
    }

    /**
     * 展示注册view
     */
    public void showRegisterView(OnRegisterCall onRegisterCall){
        ensureDialog(false);
        // Register and forget-password screens need the stored context to be an Activity because
        // of this cast.
        SPRegisterDialogView spRegisterDialog = new SPRegisterDialogView((Activity)
                contextWeakReference.get(),onRegisterCall);
        mBaseDialogView.addView(spRegisterDialog);
        stackAddView(spRegisterDialog);
    }

    /**
     * 展示忘记密码页面
     */
    public void showForgetPasswordView(){
        ensureDialog(false);
        ForgetPasswordDialogView  forgetPasswordDialogView = new ForgetPasswordDialogView((Activity)
                contextWeakReference.get());
        mBaseDialogView.addView(forgetPasswordDialogView);
        stackAddView(forgetPasswordDialogView);
    }

    /**
     * 展示忘记账号界面
     */
    public void showForgetAccountView(){
        ensureDialog(false);
        ForgetAccountDialogView forgetAccountDialogView = new ForgetAccountDialogView(
                contextWeakReference.get());
        mBaseDialogView.addView(forgetAccountDialogView);
        stackAddView(forgetAccountDialogView);
    }

}
