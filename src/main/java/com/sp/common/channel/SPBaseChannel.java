/*
 * Base for channel integrations that sends each SDK call either to the in-house modules or to the
 * subclass's platform hooks. onCreate reads the login system from DataManager and caches the
 * answer in isSpChannel; login, logout, pay, exit, reward video, certification and the center
 * pages then branch on that flag. One side calls ModManager, ComSDkManager or DialogManager; the
 * other side calls the abstract or overridable methods ending in Platform. The Activity given to
 * the constructor is kept and reused for dialogs, payment and toasts. Lifecycle and most ad
 * methods are empty defaults for subclasses to override.
 */
package com.sp.common.channel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sp.base.IChannelAPI;
import com.sp.common.callback.CerInfoCallback;
import com.sp.common.callback.ComResultCallback;
import com.sp.common.callback.ConfirmCallback;
import com.sp.common.callback.SpResultCallback;
import com.sp.common.entity.resp.CertificationBean;
import com.sp.common.manager.ComSDkManager;
import com.sp.common.manager.DataManager;
import com.sp.common.manager.DialogManager;
import com.sp.common.manager.ExtendMethodManager;
import com.sp.common.manager.GlobalCallbackManager;
import com.sp.common.manager.ModManager;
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
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.utils.ToastUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 自测渠道与原有渠道的区分，原有渠道的sdk使用基类
 */
public abstract class SPBaseChannel implements IChannelAPI {

    /**
     * Activity passed to the constructor; pay and getPersonalCenter cast it back to Activity,
     * which holds because the constructor only accepts an Activity.
     */
    private Context mContext;

    /**
     * 登录系统状态，1游戏平台
     */
    private int LOGIN_SYS = 1;

    /**
     * 判断是否为自营的sdk
     */
    private boolean isSpChannel = false;

    /**
     * Recomputes isSpChannel from the current login system and returns it; onCreate makes the same
     * comparison inline.
     */
    private boolean spChannel() {
        if (DataManager.getInstance().getLoginSys() == LOGIN_SYS) {
            isSpChannel = true;
        } else {
            isSpChannel = false;
        }
        return isSpChannel;
    }


    /**
     * Only stores the activity; the InitCallback is not used here, and initialisation happens
     * later in onCreate through initPlatform.
     */
    public SPBaseChannel(Activity activity, InitCallback callback) {
        mContext = activity; //传activity进来吧，方便showDialog
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle, InitCallback initListener) {
        // Must run before the other entry points: isSpChannel starts false, so until onCreate runs
        // every call takes the platform branch. For example, a login system of 1 sets the flag and
        // routes login to ModManager's login module.
        isSpChannel = (DataManager.getInstance().getLoginSys() == LOGIN_SYS);
        // initPlatform runs in both modes, so the subclass initialises its channel SDK even when
        // the in-house login is used.
        initPlatform(activity, initListener);
    }

    @Override
    public void login(LoginCallback callBack) {
        // In-house mode shows the SDK's own login UI; in platform mode the subclass's
        // loginPlatform handles the login.
        if (isSpChannel) {
            //自营版本
            Log.e("SPSDK", "调用自营登录");
            ModManager.getLoginMod().showLogin(callBack);
        } else {
            //官方版本
            Log.e("SPSDK", "调用渠道登录");
            loginPlatform(callBack);
        }
    }

    protected abstract void initPlatform(Activity activity, InitCallback initListener);

    protected abstract void loginPlatform(LoginCallback callBack);

    /**
     * Helper for subclasses: hands the channel login data and the game's callback to
     * ComSDkManager.platformLogin.
     */
    protected void platformLogin(Context context, Map<String, Object> data, LoginCallback callBack) {
        ComSDkManager.getInstance().platformLogin(context, data, callBack);
    }


    @Override
    public void logout() {
        if (isSpChannel) {
            //自营版本
            ModManager.getLoginMod().logout();
        } else {
            //官方版本
            logoutPlatform();
        }
    }

    @Override
    public void accountLogout() {
        // Account logout is forwarded only in in-house mode; in platform mode it does nothing.
        if (isSpChannel){
            ComSDkManager.getInstance().accountLogout();
        }
    }

    @Override
    public void getPackageCenter() {
        if (isSpChannel) {
            //自营版本
            ModManager.getLoginMod().getPackageCenter();
        }
        //官方版本 默认不进行处理，闭包即可
    }

    @Override
    public void getServiceCenter() {
        if (isSpChannel) {
            //自营版本
            ModManager.getLoginMod().getServiceCenter();
        }
        //官方版本 默认不进行处理，闭包即可
    }


    @Override
    public void setQuestionListener(QuestionCallback callback) {
        if (isSpChannel) {
            //自营版本
            ModManager.getLoginMod().setQuestionListener(new SpResultCallback() {
                @Override
                public void onResult(int i, String s) {
                    callback.onResult(i, s);
                }
            });
        }
        //官方版本 默认不进行处理，闭包即可
    }

    protected abstract void logoutPlatform();

    @Override
    public void pay(String price, String extendInfo, String productId, String productName, PayCallback callBack) {
        // Both a session id and the global game data must exist; role name and server id are read
        // from that game data.
        GameData gameData = DataManager.getInstance().getGlobalGameData();
        String loginToken = DataManager.getInstance().getSessionId();

        // Not logged in: the caller gets status 404 and the method returns before any payment UI
        // opens or any order is created.
        if (loginToken == null || loginToken.isEmpty() || gameData == null) {
            PayOrder payOrder = new PayOrder();
            payOrder.setMsg("未进行登录操作");
            payOrder.setStatus(404);
            callBack.onResult(payOrder);
            return;
        }

        String roleName = gameData.getRoleName();
        String sid = gameData.getServerid();
        if (isSpChannel) {
            //自营版本
            ModManager.getPayMod().showPay((Activity) mContext, price, extendInfo, productId, productName, "/pay/order/submit", callBack);
            PayOrder payOrder = new PayOrder();
            payOrder.setStatus(7);
            callBack.onResult(payOrder);
        } else {
            //官方版本

            //渠道sdk打开前 先判断是否可用。
            ComSDkManager.getInstance().checkPaySys(mContext, new ComResultCallback<Integer>() {
                @Override
                public void onResult(Integer i) {
                    if (i == 0) {
                        //可以使用渠道直冲的话
                        ComSDkManager.getInstance().channelPayOrder(mContext, price, extendInfo, productId, productName, roleName, loginToken, sid, new PayCallback() {
                            @Override
                            public void onResult(PayOrder payOrder) {
                                // Status 404 marks a failed order request: a short toast shows its
                                // message, and the order is still passed on to payPlatform.
                                if (payOrder.getStatus() == 404) {//异常状态 直冲失败
                                    //支付请求失败
                                    ToastUtils.toastShort(mContext, "支付请求失败" + ":" + payOrder.getMsg());
                                }
                                payPlatform(payOrder);
                            }
                        });

                    } else {//不可用使用界面支付
                        ModManager.getPayMod().showPay((Activity) mContext, price, extendInfo, productId, productName, "/pay/order/submit", callBack);
                    }
                }
            });
        }
    }

    protected abstract void payPlatform(PayOrder payOrder);

    /**
     * Default does nothing, so in platform mode getRewardVideo gives no answer unless a subclass
     * overrides this.
     */
    protected void getRewardVideoPlatform(RewardVideoCallback rewardVideoCallback) {

    }

    @Override
    public void setLogoutListener(LogoutCallback callback) {
        // Logout and account-logout listeners are stored in GlobalCallbackManager rather than on
        // this instance.
        GlobalCallbackManager.getInstance().setLogoutCallback(callback);
    }

    @Override
    public void setAccLogoutListener(AccLogoutCallback accLogoutCallback) {
        GlobalCallbackManager.getInstance().setAccLogoutCallback(accLogoutCallback);
    }

    @Override
    public void getCertificationInfo(CertificationInfoCallback certificationInfoCallback) {
        // Only in-house mode looks up certification; in platform mode the callback is never
        // called.
        if (isSpChannel) {
            ComSDkManager.getInstance().getCertificationInfo(mContext, "", new CerInfoCallback() {
                @Override
                public void onSuccess(CertificationBean certificationBean) {
                    // Maps the bean's adult flag, age and message onto the game's three-argument
                    // result.
                    certificationInfoCallback.onResult(certificationBean.getIsAdult(), certificationBean.getAge(), certificationBean.getMsg());
                }

                @Override
                public void onFail(String errorMsg) {
                    // Failure is reported as adult status 9 and age 0, together with the error
                    // text.
                    certificationInfoCallback.onResult(9, 0, errorMsg);
                }
            });
        }
    }

    @Override
    public void exit(ExitListener exitListener) {
        // In-house mode shows the default exit dialog. Confirm dismisses it and reports code 1.
        // Cancel and the third button both dismiss it and report 404 with the cancel message.
        if (isSpChannel) {
            //自营版本
            DialogManager.showDefaultExitDialog(mContext, new ConfirmCallback<Dialog>() {
                @Override
                public void cancel(Dialog dialog) {
                    dialog.dismiss();
                    //取消的时机 进行回调
                    exitListener.onExit(404, "取消退出");
                }

                @Override
                public void ok(Dialog dialog) {
                    dialog.dismiss();
                    exitListener.onExit(1, "退出游戏");
                }

                @Override
                public void other(Dialog dialog) {
                    //取消的时机 进行回调
                    dialog.dismiss();
                    exitListener.onExit(404, "取消退出");
                }
            });

        } else {
            //官方版本
            exitPlatform(exitListener);

        }
    }


    /**
     * Default does nothing, so in platform mode the exit listener gets no answer unless a subclass
     * overrides this.
     */
    protected void exitPlatform(ExitListener exitListener) {
    }

    @Override
    public void extendMethod(Activity activity, String methodName, JSONObject json, ExtendCallback callback) {
        // Extended methods are handled the same way in both modes, by ExtendMethodManager.
        ExtendMethodManager.getInstance().extendMethod(activity, methodName, json, callback);
    }

    @Override
    public void getUnifiedAD() {

    }

    @Override
    public void getFullScreenVideo() {

    }

    @Override
    public void getRewardVideo(RewardVideoCallback rewardVideoCallback) {
        // In-house mode uses the SDK's reward video module; otherwise getRewardVideoPlatform is
        // called.
        if (isSpChannel) {
            ModManager.getIModRewardVideoAd().getRewardVideo(rewardVideoCallback);
        } else {
            getRewardVideoPlatform(rewardVideoCallback);
        }

    }

    @Override
    public void getBanner(int adtail) {
    }

    @Override
    public void getDrawFeed() {

    }

    @Override
    public void setGameData(GameData gameData) {
    }


    @Override
    public void getPersonalCenter(GameData data, PersonalCallback personalCallback) {
        // Stores the personal callback globally first, then opens the personal center through
        // ExtendMethodManager in both modes.
        GlobalCallbackManager.getInstance().setPersonalCallback(personalCallback);
        ExtendMethodManager.getInstance().getPersonalCenter((Activity) mContext, data, personalCallback);
    }

    @Override
    public void getPersonalCenter() {
        // The no-argument personal center only opens in in-house mode; in platform mode the call
        // does nothing.
        if (isSpChannel) {
            //自营版本
            ModManager.getLoginMod().getPersonalCenter();
        }
        //官方版本 默认不进行处理，闭包即可
    }

    /**
     * The lifecycle hooks from here on are empty defaults that subclasses override when their
     * channel SDK needs them.
     */
    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }
}
