/*
 * Routes every game-facing SDK call either to the built-in modules (login, pay, certification,
 * exit dialog, configuration) or to the plugged-in channel SDK. The choice depends on the
 * isSpChannel flag, which onCreate takes from DataManager's login system. setChannelSdk must be
 * called before onCreate, and onCreate must run before the other calls: it stores the activity
 * later cast for pay and exit dialogs, and sets the flag. Most lifecycle and ad calls are simply
 * passed on and are skipped when no channel SDK is set. Listener setters also register with
 * GlobalCallbackManager, so the built-in modules can reach the same callbacks.
 */
package com.sp.common.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.sp.base.IChannelAPI;
import com.sp.common.callback.CerInfoCallback;
import com.sp.common.callback.ComResultCallback;
import com.sp.common.callback.ConfirmCallback;
import com.sp.common.entity.resp.CertificationBean;
import com.sp.common.mod.impl.DefaultRewardVideoAd;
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

import org.json.JSONObject;

/**
 * 渠道 Manager
 */

public class ChannelManager implements IChannelAPI {

    /**
     * Lazily created singleton. The private constructor forces all access through getInstance.
     */
    private static volatile ChannelManager sInstance;
    /**
     * Set from the activity passed to onCreate. pay, exit and the certification request cast or
     * use it as that activity, so it stays null until onCreate has run.
     */
    private Context mContext;

    /**
     * The channel implementation given through setChannelSdk. Many methods check it for null, but
     * login, logout, accountLogout and getCertificationInfo call it on the non-built-in path
     * without a check.
     */
    private IChannelAPI channelSdk;
    /**
     * The login-system value from DataManager that selects the built-in flow.
     */
    private int LOGIN_SYS = 1;

    /**
     * False until onCreate runs, so any call made earlier takes the channel path. This is separate
     * from ConfigManager.isSpChannel, which is read from the SDK_CHANNEL game config key.
     */
    private boolean isSpChannel = false;

    private ChannelManager() {
    }

    public static ChannelManager getInstance() {
        if (sInstance == null) {
            synchronized (ChannelManager.class) {
                if (sInstance == null) {
                    sInstance = new ChannelManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Must come before onCreate; with no SDK set, onCreate reports failure and returns.
     */
    public void setChannelSdk(IChannelAPI channelSdk) {
        this.channelSdk = channelSdk;
    }


    /**
     * The flag is computed before the null check, so it is set even when initialisation fails with
     * code -1.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState, InitCallback callback) {
        mContext = activity;
        isSpChannel = DataManager.getInstance().getLoginSys() == LOGIN_SYS;
        if (channelSdk == null) {
            Log.e("SPSDK", "聚合初始化失败，通知cp");
            callback.onResult(-1, "无法实例化渠道sdk，请检测对接是否正确");
            return;
        }
        Log.e("SPSDK", "初始化sdk");
        // The game's callback is told first. The init API is then recorded and ComSDkManager is
        // notified, so both happen only after the channel has answered, whatever code it returned.
        this.channelSdk.onCreate(activity, savedInstanceState, new InitCallback() {
            @Override
            public void onResult(int code, String msg) {
                Log.e("SPSDK", "聚合初始化成功，通知cp， code => " + code + " msg: " + msg);
                callback.onResult(code, msg);
                ApiAccessManager.getInstance().addApi("init");
                ComSDkManager.getInstance().initCallback();
            }
        });
    }

    /**
     * Built-in login shows the login module's UI. Otherwise the channel SDK handles login and
     * calls back through the same LoginCallback.
     */
    @Override
    public void login(LoginCallback callBack) {

        if (isSpChannel) {
            Log.e("SPSDK", "调用自营登录");
            ModManager.getLoginMod().showLogin(callBack);
        } else {
            Log.e("SPSDK", "调用渠道登录");
            this.channelSdk.login(callBack);
        }
    }

    @Override
    public void logout() {
        if (isSpChannel) {
            ModManager.getLoginMod().logout();
        } else {
            this.channelSdk.logout();
        }
    }

    /**
     * In the built-in flow, account logout is handled by ComSDkManager rather than the login
     * module used by logout.
     */
    @Override
    public void accountLogout() {
        if (isSpChannel) {
            ComSDkManager.getInstance().accountLogout();
        } else {
            this.channelSdk.accountLogout();
        }
    }

    /**
     * Payment needs a session id and global game data from DataManager. Without them the caller at
     * once gets a PayOrder with status 404, and no UI is shown.
     */
    @Override
    public void pay(String price, String extendInfo, String productId, String productName, PayCallback callBack) {
        Log.e("SPSDK", "调用sdk支付");
        GameData gameData = DataManager.getInstance().getGlobalGameData();
        String sessionId = DataManager.getInstance().getSessionId();
        if (sessionId == null || sessionId.isEmpty() || gameData == null) {
            PayOrder payOrder = new PayOrder();
            payOrder.setMsg("未进行登录操作");
            payOrder.setStatus(404);
            callBack.onResult(payOrder);
            return;
        }

        // With no channel SDK set, payment uses the built-in pay module even when the flag is
        // false.
        if (isSpChannel || channelSdk == null) {
            Log.e("SPSDK", "自营sdk下单，支付操作");
            ModManager.getPayMod().showPay((Activity) mContext, price, extendInfo, productId, productName, "/pay/order/submit", callBack);
            // Right after showing the built-in pay UI, a PayOrder with status 7 is sent to the
            // same callback. The callback therefore gets this status before any result that the
            // pay module itself reports.
            PayOrder payOrder = new PayOrder();
            payOrder.setStatus(7);
            callBack.onResult(payOrder);
        } else {
            Log.e("SPSDK", "切支付检测");
            // The server is asked which payment system to use. Status 0 keeps the channel's own
            // payment; any other value switches to the built-in pay UI, with the same order-submit
            // path as above.
            ComSDkManager.getInstance().checkPaySys(mContext, new ComResultCallback<Integer>() {
                @Override
                public void onResult(Integer status) {
                    if (status == 0) {
                        Log.e("SPSDK", "渠道下单");
                        channelSdk.pay(price, extendInfo, productId, productName, callBack);
                    } else {
                        ModManager.getPayMod().showPay((Activity) mContext, price, extendInfo, productId, productName, "/pay/order/submit", callBack);
                    }
                }
            });
        }
    }


    /**
     * Stored globally as well, so the built-in modules can report logout even when the channel SDK
     * is absent.
     */
    @Override
    public void setLogoutListener(LogoutCallback logoutListener) {
        GlobalCallbackManager.getInstance().setLogoutCallback(logoutListener);
        if (this.channelSdk != null) {
            this.channelSdk.setLogoutListener(logoutListener);
        }
    }

    /**
     * Same as setLogoutListener, but for account logout.
     */
    @Override
    public void setAccLogoutListener(AccLogoutCallback accLogoutCallback) {
        GlobalCallbackManager.getInstance().setAccLogoutCallback(accLogoutCallback);
        if (this.channelSdk != null) {
            this.channelSdk.setAccLogoutListener(accLogoutCallback);
        }
    }

    @Override
    public void setGameData(GameData gameData) {
        if (this.channelSdk != null) this.channelSdk.setGameData(gameData);
    }

    /**
     * Built-in path sends an empty string to ComSDkManager. The bean's adult flag, age and message
     * are passed straight to the caller.
     */
    @Override
    public void getCertificationInfo(CertificationInfoCallback certificationInfoCallback) {

        if (isSpChannel) {
            ComSDkManager.getInstance().getCertificationInfo(mContext, "", new CerInfoCallback() {
                @Override
                public void onSuccess(CertificationBean certificationBean) {
                    certificationInfoCallback.onResult(certificationBean.getIsAdult(),
                            certificationBean.getAge(),
                            certificationBean.getMsg());
                }

                @Override
                public void onFail(String errorMsg) {
                    // On failure the game receives adult flag 9 with age 0 and the error text.
                    certificationInfoCallback.onResult(9, 0, errorMsg);
                }

            });
        } else {
            this.channelSdk.getCertificationInfo(certificationInfoCallback);
        }
    }


    /**
     * Built-in path shows the default exit dialog. Both cancel and other report code 404. ok
     * finishes every activity in the task, then reports code 1.
     */
    @Override
    public void exit(ExitListener chExitListener) {
        if (isSpChannel) {
            DialogManager.showDefaultExitDialog(this.mContext, new ConfirmCallback<Dialog>() {
                @Override
                public void cancel(Dialog dialog) {
                    dialog.dismiss();
                    chExitListener.onExit(404, "取消退出");
                }

                @Override
                public void ok(Dialog dialog) {
                    dialog.dismiss();
                    if (mContext != null) {
                        ((Activity) mContext).finishAffinity();
                    }
                    chExitListener.onExit(1, "退出游戏");
                }

                @Override
                public void other(Dialog dialog) {
                    dialog.dismiss();
                    chExitListener.onExit(404, "取消退出");
                }
            });
        } else {
            if (this.channelSdk != null) this.channelSdk.exit(chExitListener);
        }
    }

    /**
     * The request goes to ExtendMethodManager and then, when present, to the channel SDK with the
     * same callback, so both may answer one call.
     */
    @Override
    public void extendMethod(Activity activity, String methodName, JSONObject jsonObjectParams, ExtendCallback extendCallback) {
        ExtendMethodManager.getInstance().extendMethod(activity, methodName, jsonObjectParams, extendCallback);
        if (this.channelSdk != null)
            this.channelSdk.extendMethod(activity, methodName, jsonObjectParams, extendCallback);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (this.channelSdk != null) this.channelSdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (this.channelSdk != null)
            this.channelSdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onStart(Activity activity) {
        if (this.channelSdk != null) this.channelSdk.onStart(activity);
    }

    /**
     * The ad SDK manager is told about resume only when a channel SDK exists, and before the
     * channel SDK is told.
     */
    @Override
    public void onResume(Activity activity) {
        if (this.channelSdk != null) {
            AdSdkManager.getInstance().onResume(activity);
            this.channelSdk.onResume(activity);
        }
    }

    /**
     * Mirrors onResume: the ad SDK manager is paused first, and only when a channel SDK is set.
     */
    @Override
    public void onPause(Activity activity) {
        if (this.channelSdk != null) {
            AdSdkManager.getInstance().onPause(activity);
            this.channelSdk.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (this.channelSdk != null) this.channelSdk.onStop(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        if (this.channelSdk != null) this.channelSdk.onRestart(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (this.channelSdk != null) this.channelSdk.onNewIntent(activity, intent);
    }

    @Override
    public void onBackPressed(Activity activity) {
        if (this.channelSdk != null) this.channelSdk.onBackPressed(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (this.channelSdk != null) this.channelSdk.onDestroy(activity);
    }

    /**
     * Built-in modules are told first in the built-in flow. The channel SDK, when set, is told in
     * every case.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (isSpChannel) {
            Log.d("SPSDK", "onConfigurationChanged");
            ModManager.getInstance().doOnConfigurationChanged(newConfig);
        }
        if (this.channelSdk != null) this.channelSdk.onConfigurationChanged(newConfig);
    }


    /**
     * A DefaultRewardVideoAd from ModManager means no real reward video module is present, so the
     * request goes to the channel SDK. Otherwise the module serves it, and the channel SDK is
     * never asked.
     */
    @Override
    public void getRewardVideo(RewardVideoCallback rewardVideoCallback) {
        if (ModManager.getIModRewardVideoAd() instanceof DefaultRewardVideoAd) {
            Log.d("SPSDK", "没有激励广告模块，走渠道接口");
            if (this.channelSdk != null) this.channelSdk.getRewardVideo(rewardVideoCallback);
        } else {
            Log.d("SPSDK", "存在激励广告模块");
            ModManager.getIModRewardVideoAd().getRewardVideo(rewardVideoCallback);
        }
    }

    @Override
    public void getPersonalCenter() {
        if (this.channelSdk != null) this.channelSdk.getPersonalCenter();
    }

    @Override
    public void getPersonalCenter(GameData gameRoleData, PersonalCallback personalCallback) {
        if (this.channelSdk != null) this.channelSdk.getPersonalCenter(gameRoleData, personalCallback);
    }

    @Override
    public void getPackageCenter() {
        if (this.channelSdk != null) this.channelSdk.getPackageCenter();
    }

    @Override
    public void getServiceCenter() {
        if (this.channelSdk != null) this.channelSdk.getServiceCenter();
    }

    @Override
    public void setQuestionListener(QuestionCallback questionCallback) {
        if (this.channelSdk != null) this.channelSdk.setQuestionListener(questionCallback);
    }

    @Override
    public void getBanner(int bannerPosition) {
        if (this.channelSdk != null) this.channelSdk.getBanner(bannerPosition);
    }

    @Override
    public void getUnifiedAD() {
        if (this.channelSdk != null) this.channelSdk.getUnifiedAD();
    }

    @Override
    public void getDrawFeed() {
        if (this.channelSdk != null) this.channelSdk.getDrawFeed();
    }

    @Override
    public void getFullScreenVideo() {
        if (this.channelSdk != null) this.channelSdk.getFullScreenVideo();
    }

}
