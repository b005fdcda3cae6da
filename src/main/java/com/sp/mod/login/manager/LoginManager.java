/*
 * Runs the SDK login flow as a lazily created singleton that init must prepare with an Activity
 * before anything else. login stores the caller's callback and shows the auto-login dialog, and
 * every login path (auto, account, phone, ShanYan quick login, QR code) reports back through
 * userInformationCallback, which hops to the UI thread and feeds loginResult. loginResult stores
 * session data, records the event, runs real-name and anti-addiction checks, then a server
 * check-login, and loginCall builds the success result. Success, error and cancellation all end in
 * dispatchLoginResult, which hands at most one result to the callback of each login call.
 */
package com.sp.mod.login.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.sp.common.callback.AuthLoginCallback;
import com.sp.common.callback.CheckLoginCallback;
import com.sp.common.callback.RealNameCallback;
import com.sp.common.callback.VoucherCallback;
import com.sp.common.db.SpDbManager;
import com.sp.common.entity.resp.ConfigBean;
import com.sp.common.entity.resp.LoginResp;
import com.sp.common.entity.resp.QrUserBean;
import com.sp.common.entity.resp.VoucherBean;
import com.sp.common.manager.AdSdkManager;
import com.sp.common.manager.AntiAddictionManager;
import com.sp.common.manager.ComSDkManager;
import com.sp.common.manager.DataManager;
import com.sp.common.manager.ModManager;
import com.sp.common.manager.PushOrderManager;
import com.sp.common.mod.impl.DefaultHostShanYanMod;
import com.sp.common.mod.impl.DefaultShanYanMod;
import com.sp.common.utils.SecurePreferencesHelper;
import com.sp.common.utils.SpLogUtil;
import com.sp.common.utils.ThreadUtils;
import com.sp.host.callback.QuickLoginCallback;
import com.sp.host.mod.IHostShanYan;
import com.sp.mod.floatwindow.manager.FloatManager;
import com.sp.mod.floatwindow.utils.SensorUtils;
import com.sp.mod.login.LoginConstant;
import com.sp.mod.login.call.UserInformationCallback;
import com.sp.mod.login.ui.dialog.AutoLoginDialog;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录管理器单例类
 */
public class LoginManager {
    /**
     * Cast from the Context given to init, so it must be an Activity; runOnUiThread on it is how
     * every method here reaches the main thread, and it is null until init runs.
     */
    private Activity mContext;
    /**
     * Set only while phone login was opened from the ShanYan page's switch-account action, so that
     * page's later onCancel does not open phone login a second time; openLogin,
     * returnToShanYanAuth and a successful loginResult clear it.
     */
    private boolean mPhoneLoginOpenedFromShanYan;

    //用户登录成功
    private static final int LOGIN_SUCCESS = 0;
    /**
     * Both LOGIN_SUCCESS and SUCCESS are 0: a server status of 0 means success in loginResult and
     * in the checkLogin reply.
     */
    private static final int SUCCESS = 0;
    /**
     * The ShanYan page reports switch account as a cancel with this code and this exact text;
     * isSwitchLoginFromShanYan needs both to match.
     */
    private static final int SHAN_YAN_SWITCH_LOGIN_CODE = 0;
    private static final String SHAN_YAN_SWITCH_LOGIN_RESULT = "切换账号";
    /**
     * Replaced on each login call; cancelLogin, notifyRotationLoginCancelled and
     * onConfigurationChanged only look at the most recent one.
     */
    private AutoLoginDialog mAutoLoginDialog;
    /**
     * This field and mLoginResultDelivered are read and written only under synchronized(this), so
     * one login call gets one result even when results arrive from several threads.
     */
    private com.sp.sdk.core.callback.LoginCallback mLoginCallback;
    private boolean mLoginResultDelivered;

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile LoginManager INSTANCE;

    private LoginManager() {

    }

    public static LoginManager getInstance() {
        if (INSTANCE == null) {
            synchronized (LoginManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LoginManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化
     * @param context
     */

    public void init(Context context) {
        // A non-Activity Context throws ClassCastException here.
        this.mContext = (Activity) context;
        ViewManager.init(mContext);
        // Closing a ViewManager login dialog then delivers the same 404 "user cancelled" result as
        // notifyLoginCancelled.
        ViewManager.getInstance().setLoginCancelCallback(this::notifyLoginCancelled);
    }

    public void login(com.sp.sdk.core.callback.LoginCallback callBack) {
        // Off the UI thread the call posts itself to the main thread and returns at once; the
        // posted call then runs the body below.
        if (!ThreadUtils.isOnUiThread()) {
            mContext.runOnUiThread(() -> login(callBack));
            SpLogUtil.e("当前线程不是UI线程，已使用 runOnUiThread 切换到主线程");
            return;
        }

        // A new login call resets the one-shot flag; a callback still waiting from an earlier call
        // is dropped without ever being called.
        synchronized (this) {
            mLoginCallback = callBack;
            mLoginResultDelivered = false;
        }

        // The dialog gets userInformationCallback, so its result comes back into loginResult like
        // every other login path.
        mAutoLoginDialog = new AutoLoginDialog(mContext, userInformationCallback);
        mAutoLoginDialog.show();
    }


    /**
     * Shared by the auto-login dialog, the ViewManager views and ShanYan login; each result is
     * reposted to the UI thread before loginResult runs, and the username argument is not passed
     * on because loginResult reads it from loginResp.
     */
    UserInformationCallback userInformationCallback = new UserInformationCallback() {
        @Override
        public void onUserLoginReceived(String type, String username, String password, LoginResp loginResp) {
            mContext.runOnUiThread(() -> {
                //在UI线程处理登录结果
                loginResult(type, loginResp, password);
            });
        }

        @Override
        public void onQRLoginReceived(QrUserBean qrUserBean) {
            mContext.runOnUiThread(() -> {
                // Runs on the UI thread like the account path, then joins loginResult as
                // TYPE_CODE_LOGIN.
                QRLogin(qrUserBean);
            });
        }

        @Override
        public void onError(Throwable throwable) {

        }

    };

    /**
     * 二维码登录
     *
     */
    private void QRLogin(QrUserBean qrUserBean) {
        SecurePreferencesHelper securePreferencesHelper = new SecurePreferencesHelper(mContext);
        // Overwrites the stored username and session pair with empty strings before the QR result
        // is processed.
        securePreferencesHelper.saveCredentials("", "");

        LoginResp toResult = new LoginResp();
        // The user and the session issued to this device are copied into a fresh LoginResp;
        // loginResult still goes on only if getStatus() on it returns 0, and it gets an empty password.
        toResult.setUser(qrUserBean.getUserInfo().getUser());
        toResult.setSessionId(qrUserBean.getSessionId());

        loginResult(LoginConstant.TYPE_CODE_LOGIN, toResult, "");

    }

    /**
     * Only a status of 0 goes on; any other status becomes a 404 result carrying the server msg,
     * and any exception on the success path, such as a missing user, is caught and also reported
     * as 404.
     */
    private void loginResult(String type, LoginResp loginResp, String password) {
        if (loginResp.getStatus() == 0) {
            mPhoneLoginOpenedFromShanYan = false;

            try {
                //获取推送订单列表
                PushOrderManager.getInstance().getPushOrderList(mContext);
                // The socket host and port are stored for every login type before the
                // type-specific storage below.
                DataManager.getInstance().setWssHost(loginResp.getUser().getWssHost());
                DataManager.getInstance().setWssPort(loginResp.getUser().getWssPort());

                // Auto login only caches the session in memory and secure storage; account, Tap,
                // phone and ShanYan logins also add the username and password to the login
                // history; QR login clears the stored pair; any other type stores nothing and
                // still carries on.
                switch (type) {
                    case LoginConstant.TYPE_AUTO_LOGIN:
                        setLoginInfo(loginResp);
                        saveSessionId(loginResp.getUser().getUsername(), loginResp.getSessionId());
                        break;

                    case LoginConstant.TYPE_USER_LOGIN:
                    case LoginConstant.TYPE_TAP_LOGIN:
                    case LoginConstant.TYPE_PHONE_LOGIN:
                    case LoginConstant.TYPE_SHAN_YAN_LOGIN:
                        // ShanYan logins reach here with password "", as passed by openAuthLogin.
                        saveUserInfo(loginResp.getUser().getUsername(), password);
                        saveSessionId(loginResp.getUser().getUsername(), loginResp.getSessionId());
                        setLoginInfo(loginResp);
                        break;

                    case LoginConstant.TYPE_CODE_LOGIN:

                        saveSessionId("", "");
                        break;

                }

                //统计注册或登录
                boolean success = loginResp.getStatus() == SUCCESS;
                // success is always true at this point, since the status was already checked to be
                // 0.
                trackEvent(loginResp.isRegister(), loginResp.isSend(), loginResp.getUser().getUsername(), success);

                // The callback decides the outcome after the real-name dialog: status 0 goes on to
                // isCanEnterGame; 101 gives a toast and a result with status 101; any other status
                // gives a 404 result.
                ConfigBean initConfigBean = DataManager.getInstance().getInitConfigBean();
                RealNameCallback realNameCallback =
                        new RealNameCallback() {
                            @Override
                            public void onResult(int status, String age, String msg) {
                                if (status == LOGIN_SUCCESS) {
                                    isCanEnterGame(loginResp);
                                } else {
                                    //非0返回值，告知CP是否允许进入游戏。异常处理默认不允许进入游戏
                                    if (status == 101) {
                                        mContext.runOnUiThread(() -> {
                                            ToastUtils.clientToastLong(mContext, "必须实名认证，才能正常登录游戏！");
                                        });
                                        realNameAuthFailed(status, msg);
                                    } else {
                                        // onError dispatches first, so the realNameAuthFailed call
                                        // below finds the one-shot flag set and is dropped; the
                                        // caller sees 404, not the real-name status.
                                        onError("实名认证失败：" + msg);

                                        mContext.runOnUiThread(() -> {
                                            ToastUtils.clientToastLong(mContext, "实名认证失败，请重新登录后重试。");
                                        });
                                        realNameAuthFailed(status, msg);
                                    }
                                }
                            }
                        };
                // A real-name dialog is shown only when the user has no ID card on record:
                // adultVerify == 1 shows plain certification; otherwise loginTimeLimit == 1 shows
                // the tips variant. A user with an ID card, or with both flags off, goes straight
                // to isCanEnterGame.
                if (TextUtils.isEmpty(loginResp.getUser().getIdCard()) && initConfigBean.getAdultVerify() == 1) {
                    SpLogUtil.d("显示实名认证");
                    AntiAddictionManager.getInstance()
                            .showCertification(
                                    mContext, realNameCallback);

                } else if (TextUtils.isEmpty(loginResp.getUser().getIdCard())
                        && initConfigBean.getLoginTimeLimit() == 1) {
                    SpLogUtil.d("弹时间限制提示框");
                    AntiAddictionManager.getInstance()
                            .showCertificationWithTips(
                                    mContext, realNameCallback);
                } else {
                    isCanEnterGame(loginResp);
                }
            } catch (Exception e) {
                // The message is "登录失败：" plus the exception message, delivered with status 404.
                onError("登录失败：" + e.getMessage());
                SpLogUtil.d("LoginResult", "Error processing login result", e);
            }
        } else {
            onError("登录失败：" + loginResp.getMsg());
        }
    }

    /**
     * 实名返回消息
     *
     * @param status
     * @param msg
     */
    private void realNameAuthFailed(int status, String msg) {
        // The real-name status goes out as it is, e.g. 101 when verification is required.
        LoginResult loginResult = new LoginResult();
        loginResult.setStatus(status);
        loginResult.setMsg(msg);
        dispatchLoginResult(loginResult);
    }

    /**
     * 判断是否能够进入游戏
     *
     * @param loginResp
     */
    private void isCanEnterGame(LoginResp loginResp) {
        // Two gates in order: the anti-addiction check, then server checkLogin with the session id
        // from loginResp. Only a checkLogin status of 0 caches the user again and writes the
        // username and session to secure storage; for a QR login this replaces the empty pair
        // written in loginResult.
        AntiAddictionManager.getInstance()
                .isCanEnterGame(
                        mContext,
                        "",
                        canEnterGame -> {
                            if (canEnterGame) {
                                ComSDkManager.getInstance()
                                        .checkLogin(
                                                mContext,
                                                loginResp.getSessionId(),
                                                new CheckLoginCallback() {
                                                    @Override
                                                    public void onSuccess(
                                                            LoginResp result) {
                                                        if (result.getStatus()
                                                                == LOGIN_SUCCESS) {
                                                            //缓存用户信息
                                                            setLoginInfo(loginResp);
                                                            saveSessionId(loginResp.getUser().getUsername(), loginResp.getSessionId());
                                                            //提示用户登录成功
                                                            loginCall(result);

                                                        } else {
                                                            // A failed check reopens a login view instead of
                                                            // dispatching a result, so the caller's callback
                                                            // stays waiting for the next attempt.
                                                            onAuthFailed();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(
                                                            String errorMessage) {
                                                        onAuthFailed();
                                                    }
                                                });

                            } else {
                                // Reported as a 404 result through onError.
                                onError("登录失败：查询实名信息失败。请重新登录");
                            }
                        });
    }

    /**
     * 闪验登录失败 重新登录
     */
    private void onAuthFailed() {
        // quickLoginSwitch 0 means phone login; any other value tries ShanYan, and openAuthLogin
        // itself falls back to phone login when no ShanYan module is loaded.
        if (DataManager.getInstance().getInitConfigBean().getQuickLoginSwitch() == 0) {
            LoginManager.getInstance().openLogin();
        } else {
            LoginManager.getInstance().openAuthLogin();
        }
    }

    /**
     * 失败响应消息
     */
    private void onError(String errMsg) {
        LoginResult errorResult = new LoginResult();
        // 404 is the shared failure status for errors, cancellations and rotation here; success
        // uses 1.
        errorResult.setStatus(404);
        errorResult.setMsg(errMsg);
        dispatchLoginResult(errorResult);
    }

    /**
     * 登录成功回调结果
     *
     * @param result
     */
    private void loginCall(LoginResp result) {
        // 显示浮窗和摇一摇（确保在UI线程）
        if (mContext != null) {
            // The float window and shake detection are set up on the UI thread because this can
            // run from a network callback.
            mContext.runOnUiThread(() -> {
                FloatManager.getInstance().createView();
                SensorUtils.getInstance().init(mContext);
                SensorUtils.getInstance().setShakeOpenEnabled(true);
            });
        }

        //是否有代金券，发放
        getVoucher();
        //回调登录结果
        LoginResult successResult = new LoginResult();
        // Status 1 marks success to the caller, unlike the server's 0.
        successResult.setStatus(1);
        successResult.setUsername(result.getUser().getUsername());
        successResult.setSessionId(result.getSessionId());
        successResult.setToken(result.getUser().getToken());
        successResult.setMsg(result.getMsg());
        successResult.setTimestamp(result.getTimestamp());
        // Real-name state, user and session all come from the checkLogin reply, not from the first
        // login response.
        successResult.setRealAuth(!TextUtils.isEmpty(result.getUser().getIdCard()));
        // Set to false for every path, QR login included.
        successResult.setCodeLogin(false);
        successResult.setRegisterTime(result.getUser().getRegisterTime());
        // Channel type and channel are set only when the user has ad channel info; otherwise they
        // keep whatever default LoginResult has.
        if (result.getUser().getAdChannelInfo() != null) {
            successResult.setChannelType(result.getUser().getAdChannelInfo().getChannelType1());
            successResult.setChannel(result.getUser().getAdChannelInfo().getChannel());
        }
        dispatchLoginResult(successResult);
    }

    /**
     * First result wins: the flag and callback are cleared under the lock, and later results, or
     * any arriving before login was called, are dropped. The callback runs after the lock is
     * released, so caller code never runs while the monitor is held.
     */
    private void dispatchLoginResult(LoginResult result) {
        com.sp.sdk.core.callback.LoginCallback callback;
        synchronized (this) {
            if (mLoginResultDelivered || mLoginCallback == null) {
                return;
            }

            mLoginResultDelivered = true;
            callback = mLoginCallback;
            mLoginCallback = null;
        }

        callback.onResult(result);
    }

    /**
     * 登录对话框显示时横竖屏切换的回调
     */
    public void notifyRotationLoginCancelled() {
        // A 404 cancel goes out only if one of the login dialogs is showing; rotating with no
        // dialog open does nothing.
        boolean autoVisible = mAutoLoginDialog != null && mAutoLoginDialog.isShowing();
        boolean manualVisible = ViewManager.getInstance().isLoginDialogShowing();
        if (autoVisible || manualVisible) {
            LoginResult loginResult = new LoginResult();
            loginResult.setStatus(404);
            loginResult.setMsg("横竖屏切换，登录已取消");
            dispatchLoginResult(loginResult);
        }
    }

    /**
     * 登录对话框关闭的回调
     */
    public void notifyLoginCancelled() {
        // Also the cancel callback registered with ViewManager in init.
        LoginResult loginResult = new LoginResult();
        loginResult.setStatus(404);
        loginResult.setMsg("用户取消登录");
        dispatchLoginResult(loginResult);
    }

    /**
     * 取消登录，关闭对话框
     */
    public void cancelLogin() {
        // Posts itself to the UI thread like login, since dialogs are dismissed here.
        if (!ThreadUtils.isOnUiThread()) {
            mContext.runOnUiThread(this::cancelLogin);
            return;
        }

        boolean autoVisible = mAutoLoginDialog != null && mAutoLoginDialog.isShowing();
        boolean manualVisible = ViewManager.getInstance().isLoginDialogShowing();

        // With no dialog showing nothing is dismissed and no result is sent, so a login still in
        // progress past the dialogs is left alone.
        if (!autoVisible && !manualVisible) {
            return;
        }

        // Both dialogs may be showing, so each is checked. When the ViewManager dialog is showing,
        // cancelLoginDialog handles it; otherwise the 404 cancel is dispatched here directly.
        if (autoVisible) {
            mAutoLoginDialog.dismiss();
        }
        if (manualVisible) {
            ViewManager.getInstance().cancelLoginDialog();
        } else {
            notifyLoginCancelled();
        }
    }

    /**
     * 判断是否需要显示代金券
     */
    private void getVoucher() {
        // The voucher flag becomes true only when the request succeeds and reports an available
        // voucher; an unsuccessful reply or a failed request sets it false.
        ComSDkManager.getInstance()
                .getIsHadVoucher(
                        mContext,
                        new VoucherCallback() {
                            @Override
                            public void onSuccess(VoucherBean voucherBean) {
                                if (voucherBean.isSuccess()) {
                                    if (voucherBean.isHadAvailableVoucher()) {
                                        DataManager.getInstance().setHasVoucher(true);
                                    } else {
                                        DataManager.getInstance().setHasVoucher(false);
                                    }
                                    SpLogUtil.d(
                                            "getVoucher",
                                            "onSuccess: " + voucherBean.isHadAvailableVoucher());
                                } else {
                                    DataManager.getInstance().setHasVoucher(false);
                                    SpLogUtil.d("getVoucher", "onSuccess: " + voucherBean.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                DataManager.getInstance().setHasVoucher(false);
                                SpLogUtil.d("getVoucher", "onFailure: " + errorMessage);
                            }
                        });
    }


    /**
     * 统计注册或登录
     *
     * @param register
     */
    public void trackEvent(boolean register, boolean send, String username, boolean sf) {
        // A registration with send set reports upRegister as "mobile"; a registration without send
        // reports nothing; a login reports upLogin as "account". Exceptions are logged and
        // swallowed so tracking never breaks the login flow.
        try {
            if (register) {
                //注册行为
                if (send) {
                    AdSdkManager.getInstance().upRegister("mobile", username, sf);
                } else {
                    //注册行为不做统计
                }
            } else {
                //登录行为
                AdSdkManager.getInstance().upLogin("account", username, sf);
            }
        } catch (Exception e) {
            SpLogUtil.d("trackEvent error:" + e.getMessage());

        }
    }


    /**
     * 保存用户信息
     */
    private void saveUserInfo(String username, String password) {

        //保存历史登录记录
        SpDbManager.getInstance().saveLoginAccount(mContext, username, password, 1);
    }

    /**
     * 保存登录信息
     */
    private void saveSessionId(String userName, String sessionId) {
        // 保存登录信息
        SecurePreferencesHelper securePreferencesHelper = new SecurePreferencesHelper(mContext);
        // Each call overwrites the single stored username and session pair; QR login writes empty
        // strings here.
        securePreferencesHelper.saveCredentials(userName, sessionId);
    }


    /**
     * 保存登录信息
     */
    private void setLoginInfo(LoginResp loginResp) {
        //保存登录数据
        DataManager.getInstance().setSessionId(loginResp.getSessionId());
        // Session id and user are cached in DataManager, replacing any earlier login's values.
        DataManager.getInstance().setGlobalUserInfo(loginResp.getUser());
    }


    /**
     * 显示登录对话框
     */
    public void openLogin() {
        // Posts itself to the UI thread and returns when called off it.
        if (!ThreadUtils.isOnUiThread()) {
            mContext.runOnUiThread(this::openLogin);
            return;
        }

        // Phone login opened directly is not tied to the ShanYan page, so its cancel must not be
        // ignored.
        mPhoneLoginOpenedFromShanYan = false;
        ViewManager.getInstance().showPhoneLoginView(userInformationCallback);
        SpLogUtil.i("显示手机号登录对话框");
    }

    /**
     * 从闪验授权界面切换到手机号登录
     */
    private void openLoginFromShanYanAuth() {
        if (!ThreadUtils.isOnUiThread()) {
            mContext.runOnUiThread(this::openLoginFromShanYanAuth);
            return;
        }

        mPhoneLoginOpenedFromShanYan = true;
        // returnToShanYanAuth is handed to the phone login view as the action to run when it
        // closes, so the user lands back on the ShanYan page.
        ViewManager.getInstance().showPhoneLoginView(userInformationCallback, this::returnToShanYanAuth);
        SpLogUtil.i("从闪验授权页切换到手机号登录对话框");
    }

    /**
     * 手机号登录结束后，如有需要，返回闪验授权页
     */
    private void returnToShanYanAuth() {
        if (!ThreadUtils.isOnUiThread()) {
            mContext.runOnUiThread(this::returnToShanYanAuth);
            return;
        }

        mPhoneLoginOpenedFromShanYan = false;
        // The flag is cleared before the dialog closes, and openAuthLogin runs only after
        // dismissal, so the new ShanYan page's cancel is handled normally.
        ViewManager.getInstance().dismissDialog(this::openAuthLogin);
    }

    private boolean isSwitchLoginFromShanYan(int code, String result) {
        return code == SHAN_YAN_SWITCH_LOGIN_CODE && SHAN_YAN_SWITCH_LOGIN_RESULT.equals(result);
    }

    /**
     * 显示传统 登录对话框
     */
    public void openOldLogin() {
        if (!ThreadUtils.isOnUiThread()) {
            mContext.runOnUiThread(this::openOldLogin);
            return;
        }
        ViewManager.getInstance().showLoginView(userInformationCallback);
        SpLogUtil.i("显示登录对话框");
    }

    /**
     * 闪验登录
     */
    public void openAuthLogin() {
        //默认实现表示闪验模块未加载
        IHostShanYan hostShanYanMod = ModManager.getHostShanYanMod();
        // A default implementation of either kind means no ShanYan module is loaded, so the code
        // falls back to phone login.
        boolean hostShanYanModIsEmpty = hostShanYanMod instanceof DefaultHostShanYanMod || hostShanYanMod instanceof DefaultShanYanMod;

        if (hostShanYanModIsEmpty) {
            String str = "闪验模块未正确加载，使用自营登录";
            SpLogUtil.d(str);
            getInstance().openLogin();
            return;
        }

        //协议链接
        String userProtocolUrl = DataManager.getInstance().getInitConfigBean().getUserProtocolUrl();
        // Both protocol links come from the init config and are passed on to the ShanYan page.
        String privacyProtocolUrl = DataManager.getInstance().getInitConfigBean().getPrivacyProtocolUrl();

        hostShanYanMod.openLoginAuth(mContext, new QuickLoginCallback() {
            @Override
            public void init(int code, String s) {
                SpLogUtil.d("init init: code=>" + code + " s=>" + s);
            }

            @Override
            public void onLogin(int code, String s) {
                SpLogUtil.d("onLogin init: code=>" + code);

                // Code 1000 is success, and s is JSON whose "token" is sent to authLogin with the
                // ShanYan channel constant; a missing token throws JSONException, which gives a
                // toast and phone login.
                if (code == 1000) {
                    //闪验登录成功
                    String token = null;
                    try {
                        JSONObject jsonObject = new JSONObject(s);

                        token = jsonObject.getString("token");
                        Map<String, Object> params = new HashMap<>();
                        params.put("token", token);

                        //渠道ID
                        String channel = LoginConstant.TYPE_CP_NAME_SHAN_YAN;
                        ComSDkManager.getInstance()
                                .authLogin(
                                        mContext,
                                        channel,
                                        params,
                                        new AuthLoginCallback() {
                                            @Override
                                            public void onLoginSuccess(LoginResp loginResp) {
                                                // Status 0 joins the shared path as
                                                // TYPE_SHAN_YAN_LOGIN with an empty password; any
                                                // other status shows a toast with the server msg and
                                                // opens phone login.
                                                if (loginResp.getStatus() == 0) {
                                                    userInformationCallback.onUserLoginReceived(LoginConstant.TYPE_SHAN_YAN_LOGIN,
                                                            loginResp.getUser().getUsername(), "", loginResp);

                                                } else {
                                                    ToastUtils.clientToastShort(mContext, "闪验登录失败： " + loginResp.getMsg());
                                                    LoginManager.getInstance().openLogin();
                                                }
                                            }

                                            @Override
                                            public void onFailure(String errorMessage) {
                                                ToastUtils.clientToastShort(mContext, "登录失败： " + errorMessage);
                                                LoginManager.getInstance().openLogin();

                                            }
                                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.clientToastShort(mContext, "登录失败： " + e.getMessage());
                        LoginManager.getInstance().openLogin();
                    }
                } else {
                    // Any code other than 1000 shows s in a toast and falls back to phone login.
                    ToastUtils.clientToastShort(mContext, "登录失败： " + s);
                    LoginManager.getInstance().openLogin();
                }
            }

            @Override
            public void onCancel(int code, String s) {
                SpLogUtil.d("onCancel init: code=>" + code + " s=>" + s);
                // Switch account opens phone login tied to this page; other cancels are ignored
                // while such a phone login is open, and otherwise open plain phone login.
                if (isSwitchLoginFromShanYan(code, s)) {
                    getInstance().openLoginFromShanYanAuth();
                    return;
                }
                if (mPhoneLoginOpenedFromShanYan) {
                    return;
                }
                LoginManager.getInstance().openLogin();
            }

            @Override
            public void onError(int code, String s) {
                SpLogUtil.d("onError init: code=>" + code + " s=>" + s);
                // Every ShanYan error falls back to phone login.
                LoginManager.getInstance().openLogin();
            }
        }, userProtocolUrl, privacyProtocolUrl);
    }

    public void onConfigurationChanged() {
        // A showing auto-login dialog is closed on rotation when the config allows it, otherwise
        // it is asked to redo its layout; the anti-addiction manager is notified in every case.
        if (mAutoLoginDialog != null && mAutoLoginDialog.isShowing()) {
            boolean closeOnRotate = DataManager.getInstance().isRotationClosePageEnabled();
            if (closeOnRotate) {
                mAutoLoginDialog.dismiss();
            } else {
                mAutoLoginDialog.onConfigurationChanged();
            }
        }
        AntiAddictionManager.getInstance().onConfigurationChanged();
    }

}
