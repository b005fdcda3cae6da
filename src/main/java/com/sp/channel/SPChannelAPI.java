/*
 * Bridges the game's generic channel interface to UCGameSdk for init, login, pay, role reporting
 * and exit, and to NGAdSdk for rewarded video. Calls into UCGameSdk return at once, and results
 * come back later through the SDKEventReceiver built in createSDKEventReceiver. That receiver
 * reads the callbacks that the public methods stored in fields and forwards outcomes to them.
 * onCreate must run first: it stores the activity, registers the receiver and starts init, and
 * only a successful init starts the ad SDK that getRewardVideo needs. Login stores accountId,
 * which pay later sends with each order, and the lifecycle methods keep mGameActivity pointing at
 * the latest activity.
 */
package com.sp.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.ad.NGRewardVideoAd;
import cn.sirius.nga.config.AdPlacement;
import cn.sirius.nga.config.NGAdConfig;
import cn.uc.gamesdk.UCGameSdk;

import com.sp.base.IChannelAPI;
import com.sp.common.manager.ConfigManager;
import com.sp.sdk.core.SPGameController;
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
import com.sp.sdk.core.callback.SPCommonCallback;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.entity.PayOrder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds all state across calls. Each callback field is overwritten by the latest
 * call, so only the most recent caller of login, pay, exit or getRewardVideo receives results.
 */
public class SPChannelAPI implements IChannelAPI {
    private static final String TAG = "SPSDK_channel_9game";

    /**
     * Refreshed by onCreate and by every lifecycle callback. It is the context for all SDK calls
     * and the UI-thread handle, so when it is null, result delivery runs on the calling thread
     * instead.
     */
    private Activity mGameActivity;
    /**
     * Set only by the init-success event. Once it is true, a later onCreate reports success at
     * once without registering or initialising again.
     */
    private boolean isChannelInit = false;
    /**
     * Set by the ad init success callback and cleared by its failure callback. getRewardVideo
     * refuses to load while it is false.
     */
    private boolean isNGAdInit = false;
    private LoginCallback mChLoginCallback;
    private PayCallback mChPayCallback;
    private LogoutCallback mChLogoutCallback;
    private InitCallback mChInitCallback;
    private String sessionId;
    private String gameId;
    /**
     * Parsed from the server login response and sent with every pay. It stays null, or keeps the
     * previous login's value, when parsing fails.
     */
    private String accountId;
    /**
     * Told only about a cancelled or failed exit. A confirmed exit ends the process instead.
     */
    private ExitListener mExitListener;
    private UCGameSdk ucGameSdk;
    private SDKEventReceiver sdkEventReceiver;
    /**
     * Last order the server created with status 7. The pay-exit event reuses it, so the game gets
     * back its own order with a new status, or a blank PayOrder if none has been stored yet.
     */
    private PayOrder mPayOrder;
    
    // Activity 被重复创建（带到前台）时的标记位
    private boolean mRepeatCreate = false;
    
    // NG广告相关
    private String mRewardMediaId; // 激励视频广告位id
    /**
     * Replaced on each getRewardVideo. All load, show and reward outcomes go to whichever callback
     * is stored at the moment they fire.
     */
    private RewardVideoCallback mRewardVideoCallback;
    /**
     * Set when an ad loads or is cached, and cleared only by destroyRewardVideoAd.
     */
    private NGRewardVideoAd mNGRewardVideoAd;
    private NGAdBase.RewardVideoAdListener mRewardVideoListener;
    private NGRewardVideoAd.RewardAdInteractionListener mRewardAdInteractionListener;

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState, InitCallback initCallback) {
        mGameActivity = activity;
        mChInitCallback = initCallback;
        
        // Activity 被带到前台时直接结束，不重复初始化
        if ((activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Log.i(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            // This flag makes onDestroy skip cleanup for the finishing duplicate, so the receiver
            // and ad held by the running instance survive.
            mRepeatCreate = true;
            activity.finish();
            return;
        }
        
        // 如果已经初始化过，回调成功
        if (isChannelInit) {
            // When the channel is already initialised, a repeated onCreate just re-reports success
            // to the new callback.
            if (mChInitCallback != null) {
                mChInitCallback.onResult(1, "初始化成功");
            }
            return;
        }

        // 获取游戏Id，从配置中读取
        gameId = ConfigManager.getGameConfigByKey("appid");
        // An empty or missing appid aborts before the SDK is touched and reports 404.
        // isChannelInit stays false, so a later onCreate tries again.
        if (TextUtils.isEmpty(gameId)) {
            Log.e(TAG, "appid 未配置，九游SDK初始化失败");
            if (mChInitCallback != null) {
                mChInitCallback.onResult(404, "appid未配置");
            }
            return;
        }
        
        // 初始化UC游戏SDK
        ucGameSdk = UCGameSdk.defaultSdk();
        // The receiver is registered before initSdk, so it is in place when the init events are
        // dispatched.
        sdkEventReceiver = createSDKEventReceiver();
        ucGameSdk.registerSDKEventReceiver(sdkEventReceiver);

        //游戏横竖屏方向
        ParamInfo paramInfo = new ParamInfo();
        // parseInt throws NumberFormatException for a non-numeric appid such as "abc". Only
        // AliLackActivityException is caught below, so that exception escapes onCreate.
        paramInfo.setGameId(Integer.parseInt(gameId));
        paramInfo.setOrientation(UCOrientation.LANDSCAPE);

        SDKParams sdkParams = new SDKParams();
        sdkParams.put("debugMode", false);
        sdkParams.put("game_had_request_permission", false);
        sdkParams.put("gameParams", paramInfo);

        // initSdk returns before init finishes. Success or failure arrives later as receiver
        // events 1 or 2, and only the exception path reports from here.
        try {
            // 初始化九游SDK
            ucGameSdk.initSdk(activity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
            if (mChInitCallback != null) {
                mChInitCallback.onResult(404, "初始化失败: " + e.getMessage());
            }
        }
    }

    /**
     * 创建SDK事件接收器，接收回调通知
     */
    private SDKEventReceiver createSDKEventReceiver() {
        // The SDK dispatches to each annotated method by its @Subscribe event number. The handlers
        // read fields at dispatch time, so they see the most recently stored callbacks, not those
        // present at registration.
        return new SDKEventReceiver() {
            @Subscribe(event = 1)
            private void onInitSucc() {
                // The ad SDK is initialised only from this handler, so a failed channel init
                // leaves rewarded video unavailable.
                isChannelInit = true;
                // 九游初始化成功后，初始化广告SDK
                initNGAdSDK();
                if (mChInitCallback != null) {
                    mChInitCallback.onResult(1, "初始化成功");
                }
            }

            @Subscribe(event = 2)
            private void onInitFailed(String msg) {
                // Only reports the failure. isChannelInit stays false, so calling onCreate again
                // starts a fresh init.
                if (mChInitCallback != null) {
                    mChInitCallback.onResult(404, "初始化失败: " + msg);
                }
            }

            @Subscribe(event = 23)
            private void onAccountSwitchRequest(String parames) {
                // A switch request reaches the game as a plain logout. This class starts no new
                // login on its own.
                Log.d(TAG, "九游回调切换账号");
                // 切换账号时通知游戏登出
                if (mChLogoutCallback != null) {
                    mChLogoutCallback.onResult();
                }
            }

            // 登录成功回调
            @Subscribe(event = 4)
            private void onLoginSucc(String msg) {
                // 将sid传给服务器验证
                Map<String, Object> extMap = new HashMap<>();
                // The sid from the SDK and the configured gameId go to the game server, which
                // returns the session and the user record.
                extMap.put("sid", msg);
                extMap.put("gameId", gameId);

                SPGameController.getInstance().platformLogin(mGameActivity, extMap, new LoginCallback() {
                    @Override
                    public void onResult(final LoginResult loginResult) {
                        sessionId = loginResult.getSessionId();
                        // 从返回结果中解析 user.ext.accountId，支付时使用
                        try {
                            // Each nesting level goes through optString and then a new JSONObject,
                            // so nested objects and JSON-encoded strings both parse. A missing
                            // level yields "", which makes the constructor throw, and a null
                            // result string throws too. In both cases the exception is caught here
                            // and accountId is left unchanged.
                            String resultStr = loginResult.getResultStr();
                            JSONObject resultJson = new JSONObject(resultStr);
                            String userStr = resultJson.optString("user");
                            JSONObject userJson = new JSONObject(userStr);

                            String extStr = userJson.optString("ext");
                            JSONObject extJson = new JSONObject(extStr);

                            accountId = extJson.optString("accountId");
                        } catch (Exception e) {
                            Log.e(TAG, "解析 user.ext.accountId 失败: " + e.getMessage());
                        }
                        Log.e(TAG, "九游登录成功, accountId=" + accountId);
                        if (mChLoginCallback != null) {
                            // The login result is posted to the UI thread when an activity is
                            // known. Otherwise it runs on whatever thread the server callback
                            // arrived on.
                            if (mGameActivity != null) {
                                mGameActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mChLoginCallback.onResult(loginResult);
                                    }
                                });
                            } else {
                                mChLoginCallback.onResult(loginResult);
                            }
                        }
                    }
                });
            }

            // 登录失败回调
            @Subscribe(event = 5)
            private void onLoginFailed(String msg) {
                if (mChLoginCallback != null) {
                    // A login failure reports status 404 with the SDK's message, and the server is
                    // not contacted.
                    LoginResult loginResult = new LoginResult();
                    loginResult.setMsg(msg);
                    loginResult.setStatus(404);
                    mChLoginCallback.onResult(loginResult);
                }
            }

            // 登出成功回调
            @Subscribe(event = 13)
            private void onLogoutSucc() {
                // Both this event and the account-switch request reach the same game logout
                // callback.
                if (mChLogoutCallback != null)
                    mChLogoutCallback.onResult();
            }

            // 登出失败回调
            @Subscribe(event = 14)
            private void onLogoutFailed() {
                // A failed logout is only logged, and the game's logout callback is not called.
                Log.e(TAG, "九游登出失败");
            }

            // 下单成功回调
            @Subscribe(event = 7)
            private void onCreateOrderSucc(OrderInfo orderInfo) {
                Log.e(TAG, "========== ON_CREATE_ORDER_SUCC 下单成功 ==========");
                // Only logs the order. The game's pay callback waits for the pay-exit event.
                if (orderInfo != null) {
                    Log.e(TAG, "orderId=" + orderInfo.getOrderId() + ", amount=" + orderInfo.getOrderAmount() + ", payWay=" + orderInfo.getPayWay() + ", payWayName=" + orderInfo.getPayWayName());
                } else {
                    Log.e(TAG, "ON_CREATE_ORDER_SUCC 但 orderInfo 为 null!");
                }
            }

            // 用户支付界面关闭回调
            @Subscribe(event = 8)
            private void onPayUserExit(OrderInfo orderInfo) {
                Log.e(TAG, "========== ON_PAY_USER_EXIT 支付界面关闭 ==========");
                // The status depends only on whether orderInfo is non-null: non-null gives 1 and
                // null gives 404. The stored server order is reused, so the game gets back its own
                // order id and amount.
                PayOrder payOrder = mPayOrder != null ? mPayOrder : new PayOrder();
                if (orderInfo != null) {
                    Log.e(TAG, "orderId=" + orderInfo.getOrderId() + ", amount=" + orderInfo.getOrderAmount() + ", payWay=" + orderInfo.getPayWay() + ", payWayName=" + orderInfo.getPayWayName());
                    payOrder.setStatus(1);
                    payOrder.setMsg("支付成功");
                } else {
                    Log.e(TAG, "ON_PAY_USER_EXIT: orderInfo 为 null, 支付可能失败或用户取消!");
                    payOrder.setStatus(404);
                    payOrder.setMsg("支付失败");
                }
                if (mChPayCallback != null) {
                    mChPayCallback.onResult(payOrder);
                }
            }

            // 退出游戏成功回调
            @Subscribe(event = 15)
            private void onExitSucc() {
                // Finishes the activity and then ends the process with System.exit(0), so
                // mExitListener never hears of a successful exit.
                if (mGameActivity != null) {
                    mGameActivity.finish();
                }
                System.exit(0);
            }

            // 取消退出游戏回调
            @Subscribe(event = 16)
            private void onExitCanceled() {
                // A cancelled exit reports 404 through the exit listener, and the game keeps
                // running.
                if (mExitListener != null) {
                    mExitListener.onExit(404, "取消退出");
                }
            }
        };
    }

    @Override
    public void login(LoginCallback callBack) {
        // The callback is stored before the call because the result arrives later through event 4
        // or event 5.
        mChLoginCallback = callBack;
        try {
            // 横竖屏参数设置可选
            ParamInfo paramInfo = new ParamInfo();
            // Orientation is fixed to landscape, as in onCreate, and no game id is passed at
            // login.
            paramInfo.setOrientation(UCOrientation.LANDSCAPE);
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("gameParams", paramInfo);
            // 游戏调用登录接口
            UCGameSdk.defaultSdk().login(mGameActivity, sdkParams);
        } catch (AliNotInitException | AliLackActivityException e) {
            e.printStackTrace();
            // Either SDK exception becomes an immediate 404 login result carrying the exception
            // message.
            if (mChLoginCallback != null) {
                LoginResult loginResult = new LoginResult();
                loginResult.setMsg("登录失败: " + e.getMessage());
                loginResult.setStatus(404);
                mChLoginCallback.onResult(loginResult);
            }
        }
    }

    @Override
    public void logout() {
        // A successful logout arrives later through event 13. Both exceptions are treated as
        // already logged out and call the logout callback at once.
        try {
            UCGameSdk.defaultSdk().logout(mGameActivity, null);
        } catch (AliNotInitException e) {
            if (mChLogoutCallback != null) {
                mChLogoutCallback.onResult();
            }
        } catch (AliLackActivityException e) {
            if (mChLogoutCallback != null) {
                mChLogoutCallback.onResult();
            }
        }
    }

    @Override
    public void pay(String price, String extend_info, String productId, String productName, final PayCallback callBack) {
        // Pay runs in two steps: the server creates the order, then handleOrderResult opens the
        // SDK payment. The callback field is read at each step, so a second pay before the first
        // finishes sends both results to the newer callback.
        mChPayCallback = callBack;
        Log.e(TAG, "========== pay 开始 ==========");

        // 1. 调服务器创建订单
        SPGameController.getInstance().platformOrder(mGameActivity, price, extend_info, productId, productName, new HashMap<>(), new PayCallback() {
            @Override
            public void onResult(final PayOrder payOrder) {
                Log.e(TAG, "========== platformOrder onResult status=" + payOrder.getStatus() + " ==========");
                // The SDK pay step is moved to the UI thread, as handleOrderResult's javadoc
                // requires. Without an activity it runs on the current thread.
                if (mGameActivity != null) {
                    mGameActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleOrderResult(payOrder);
                        }
                    });
                } else {
                    handleOrderResult(payOrder);
                }
            }
        });
    }
    
    /**
     * 处理下单结果（在UI线程执行）
     */
    private void handleOrderResult(PayOrder payOrder) {
        // 2. 如果status不等于7，终止支付
        if (payOrder.getStatus() != 7) {
            // Only status 7 continues. Any other status is passed back unchanged, along with the
            // server's own message.
            Log.e(TAG, "下单失败! status=" + payOrder.getStatus() + ", msg=" + payOrder.getMsg());
            if (mChPayCallback != null) {
                mChPayCallback.onResult(payOrder);
            }
            return;
        }

        // The order is saved only after the status check, so the pay-exit event answers with this
        // order.
        mPayOrder = payOrder;
        Log.e(TAG, "下单成功, result=" + payOrder.getResult());
        
        // 3. 解析result中的sign和amount，amount为空时使用订单金额
        String sign = "";
        // The amount defaults to the order money, and a non-empty "amount" in the result overrides
        // it. For example, money "6.00" with result {"sign":"x","amount":"6"} sends "6", while
        // result {"sign":"x"} sends "6.00".
        String orderAmount = payOrder.getMoney();
        try {
            // A result that is not a JSON object throws JSONException and ends the attempt with
            // 404. A missing sign becomes "" and is still sent.
            JSONObject payParams = new JSONObject(payOrder.getResult());
            sign = payParams.optString("sign");
            String resultAmount = payParams.optString("amount");
            if (!TextUtils.isEmpty(resultAmount)) {
                orderAmount = resultAmount;
            }
        } catch (JSONException e) {
            Log.e(TAG, "pay parse sign JSONException: " + e.getMessage(), e);
            payOrder.setStatus(404);
            payOrder.setMsg("下单结果解析失败: " + e.getMessage());
            if (mChPayCallback != null) {
                mChPayCallback.onResult(payOrder);
            }
            return;
        }

        // 4. 调起九游支付
        SDKParams sdkParams = new SDKParams();
        // accountId comes from the last login. The sign was computed by the server and is passed
        // through, labelled MD5, with no local check.
        sdkParams.put("amount", orderAmount);
        sdkParams.put("cpOrderId", payOrder.getOrderid());
        sdkParams.put("accountId", accountId);
        sdkParams.put("signType", "MD5");
        sdkParams.put("sign", sign);
        Log.e(TAG, "调起九游支付: amount=" + orderAmount + ", orderId=" + payOrder.getOrderid() + ", accountId=" + accountId);
        try {
            // Returns once the payment UI starts. The outcome arrives through event 8, which calls
            // the pay callback.
            UCGameSdk.defaultSdk().pay(mGameActivity, sdkParams);
            Log.e(TAG, "UCGameSdk.pay() 调用成功，等待支付回调...");
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "pay IllegalArgumentException: " + e.getMessage(), e);
            // Each SDK exception ends the attempt with 404 and a message naming its cause. The
            // same object is still held in mPayOrder.
            payOrder.setStatus(404);
            payOrder.setMsg("传入参数错误: " + e.getMessage());
            if (mChPayCallback != null) {
                mChPayCallback.onResult(payOrder);
            }
        } catch (AliNotInitException e) {
            Log.e(TAG, "pay AliNotInitException: " + e.getMessage(), e);
            payOrder.setStatus(404);
            payOrder.setMsg("未初始化或正在初始化时异常: " + e.getMessage());
            if (mChPayCallback != null) {
                mChPayCallback.onResult(payOrder);
            }
        } catch (AliLackActivityException e) {
            Log.e(TAG, "pay AliLackActivityException: " + e.getMessage(), e);
            payOrder.setStatus(404);
            payOrder.setMsg("Activity为空: " + e.getMessage());
            if (mChPayCallback != null) {
                mChPayCallback.onResult(payOrder);
            }
        }
    }

    @Override
    public void accountLogout() {

    }

    @Override
    public void setLogoutListener(LogoutCallback logoutListener) {
        mChLogoutCallback = logoutListener;
    }

    /**
     * The AccLogoutCallback is discarded. Account switches reach the game through the
     * LogoutCallback set in setLogoutListener.
     */
    @Override
    public void setAccLogoutListener(AccLogoutCallback logoutListener) {

    }

    @Override
    public void setGameData(GameData gameData) {
        // 给九游上报游戏角色信息
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("roleId", gameData.getRoleId());
        sdkParams.put("roleName", gameData.getRoleName());
        sdkParams.put("roleLevel", gameData.getLevel());
        sdkParams.put("roleCTime", gameData.getRoleCTime());
        sdkParams.put("zoneId", gameData.getServerid());
        sdkParams.put("zoneName", gameData.getServerName());
        // Exceptions are only printed, so a failed role report never reaches the game.
        try {
            UCGameSdk.defaultSdk().submitRoleData(mGameActivity, sdkParams);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    /**
     * No SDK query is made here. Every call answers 11 and 18 with an adult message, and a null
     * callback is ignored.
     */
    @Override
    public void getCertificationInfo(CertificationInfoCallback certificationInfoCallback) {
        // 固定返回已成年
        if (certificationInfoCallback != null)
            certificationInfoCallback.onResult(11, 18, "已成年");
    }

    @Override
    public void getPersonalCenter(GameData gameRoleData, PersonalCallback personalCallback) {

    }

    @Override
    public void getPersonalCenter() {

    }

    @Override
    public void getServiceCenter() {

    }

    @Override
    public void getUnifiedAD() {

    }

    @Override
    public void getBanner(int bannerId) {

    }

    @Override
    public void setQuestionListener(QuestionCallback callback) {

    }

    @Override
    public void getPackageCenter() {

    }

    @Override
    public void getFullScreenVideo() {

    }

    @Override
    public void getDrawFeed() {

    }

    @Override
    public void exit(final ExitListener chExitListener) {
        // Stored for the cancel event and the error path. A confirmed exit ends the process in the
        // event-15 handler instead.
        mExitListener = chExitListener;
        try {
            UCGameSdk.defaultSdk().exit(mGameActivity, null);
        } catch (AliNotInitException | AliLackActivityException e) {
            e.printStackTrace();
            if (mExitListener != null) {
                mExitListener.onExit(404, "退出失败: " + e.getMessage());
            }
        }
    }

    @Override
    public void extendMethod(Activity activity, String key, JSONObject values, ExtendCallback extendCallback) {

    }

    /**
     * Each lifecycle entry point from here on only refreshes mGameActivity, so later SDK calls and
     * UI-thread hops use the current activity.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mGameActivity = activity;
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        mGameActivity = activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onStart(Activity activity) {
        mGameActivity = activity;
    }

    @Override
    public void onResume(Activity activity) {
        mGameActivity = activity;
    }

    @Override
    public void onPause(Activity activity) {
        mGameActivity = activity;
    }

    @Override
    public void onStop(Activity activity) {
        mGameActivity = activity;
    }

    @Override
    public void onRestart(Activity activity) {
        mGameActivity = activity;
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        mGameActivity = activity;
    }

    @Override
    public void onBackPressed(Activity activity) {
        mGameActivity = activity;
    }

    @Override
    public void onDestroy(Activity activity) {
        mGameActivity = activity;
        // The destroy of the duplicate activity finished in onCreate consumes the flag and skips
        // cleanup, leaving the running instance's receiver and ad in place.
        if (mRepeatCreate) {
            mRepeatCreate = false;
            return;
        }
        // 销毁广告
        destroyRewardVideoAd();
        // 解注册事件接收器
        if (sdkEventReceiver != null && ucGameSdk != null) {
            // Unregistered after the ad is destroyed. isChannelInit is not reset, so a later
            // onCreate reports success without registering a receiver again.
            ucGameSdk.unregisterSDKEventReceiver(sdkEventReceiver);
        }
    }

    @Override
    public void getRewardVideo(RewardVideoCallback rewardVideoCallback) {
        // Replaced on each call, so overlapping requests all report to the newest callback.
        mRewardVideoCallback = rewardVideoCallback;
        
        // 检查广告SDK是否已初始化
        if (!isNGAdInit) {
            // Checked before the server is contacted. The ad SDK becomes ready only after channel
            // init with a configured AD_AppID.
            if (rewardVideoCallback != null) {
                rewardVideoCallback.onError(404, "广告SDK未初始化");
            }
            return;
        }
        
        // The server may supply the placement id. An empty success keeps the current id, which
        // initNGAdSDK set from reward_media_id unless a server id replaced it.
        SPGameController.getInstance().getAdPostId(mGameActivity, new SPCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "getAdPostId onSuccess: " + result);
                if (!TextUtils.isEmpty(result)) {
                    mRewardMediaId = result;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadRewardVideoAd();
                    }
                });
            }
            
            @Override
            public void onError(String result) {
                Log.e(TAG, "getAdPostId onError: " + result);
                // On error the current id is kept, and the config value is read again only when
                // none is set. Loading proceeds either way, and an empty id is rejected in
                // loadRewardVideoAd.
                if (TextUtils.isEmpty(mRewardMediaId)) {
                    mRewardMediaId = ConfigManager.getGameConfigByKey("reward_media_id");
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadRewardVideoAd();
                    }
                });
            }
        });
    }
    
    /**
     * 在UI线程执行
     */
    private void runOnUiThread(Runnable runnable) {
        // Without an activity, the runnable runs inline on the caller's thread.
        if (mGameActivity != null) {
            mGameActivity.runOnUiThread(runnable);
        } else {
            runnable.run();
        }
    }
    
    /**
     * 初始化NG广告SDK
     */
    private void initNGAdSDK() {
        // Guards against a second init. This method is called only from the channel init-success
        // event.
        if (isNGAdInit) {
            return;
        }
        try {
            // 从配置中获取NG广告平台AD_AppID
            String adAppId = ConfigManager.getGameConfigByKey("AD_AppID");
            // Without AD_AppID the SDK is not initialised, isNGAdInit stays false, and
            // getRewardVideo reports 404.
            if (TextUtils.isEmpty(adAppId)) {
                Log.e(TAG, "NG AD SDK appId 未配置");
                return;
            }
            mRewardMediaId = ConfigManager.getGameConfigByKey("reward_media_id");
            // A missing reward id is only logged, because getRewardVideo can still obtain one from
            // the server.
            if (TextUtils.isEmpty(mRewardMediaId)) {
                Log.e(TAG, "激励视频 mediaId 未配置");
            }

            // The app name is the game application's installed label. If mGameActivity is null,
            // the NullPointerException is caught below and the ad SDK stays uninitialised.
            NGAdConfig config = new NGAdConfig
                    .Builder()
                    .setAppId(adAppId)
                    .setAppName(mGameActivity.getApplicationInfo().loadLabel(mGameActivity.getPackageManager()).toString())
                    .setDebug(false)
                    .build();

            NGAdSdk.init(mGameActivity, config, new NGAdSdk.Callback() {
                @Override
                public void success() {
                    // isNGAdInit is set as soon as init succeeds, before start completes, so a
                    // load can be attempted while start is still pending.
                    isNGAdInit = true;
                    Log.i(TAG, "NG AD SDK 初始化成功");
                    // 初始化成功后手动调用start方法
                    NGAdSdk.start(new NGAdSdk.Callback() {
                        @Override
                        public void success() {
                            Log.i(TAG, "NG AD SDK 启动成功, SDK就绪: " + NGAdSdk.isSdkReady());
                        }

                        @Override
                        public void fail(int code, String msg) {
                            Log.e(TAG, "NG AD SDK 启动失败 code = " + code + " msg = " + msg);
                        }
                    });
                }

                @Override
                public void fail(int code, String msg) {
                    // A failed init leaves the flag false, and nothing retries it from this class.
                    isNGAdInit = false;
                    Log.e(TAG, "NG AD SDK 初始化失败 code = " + code + " msg = " + msg);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "NG AD SDK 初始化异常: " + e.getMessage());
        }
    }
    
    /**
     * 加载激励视频广告
     */
    private void loadRewardVideoAd() {
        String currentMediaId = mRewardMediaId;
        // An empty id, meaning neither the server nor the config supplied one, ends with 404
        // before any ad call.
        if (TextUtils.isEmpty(currentMediaId)) {
            if (mRewardVideoCallback != null) {
                mRewardVideoCallback.onError(404, "激励视频mediaId未配置");
            }
            return;
        }
        
        AdPlacement adPlacement = new AdPlacement.Builder()
                .setCodeId(currentMediaId)
                .setOrientation(1)
                .build();

        // A new ad native object is created for every request, and the listeners are rebuilt just
        // before loading. The listeners read mRewardVideoCallback when they fire.
        NGAdBase adBase = NGAdSdk.getAdManager().createAdNative(mGameActivity);
        initRewardVideoListeners();
        adBase.loadRewardVideoAd(adPlacement, mRewardVideoListener);
        Log.i(TAG, "激励视频广告加载中...");
    }
    
    /**
     * 初始化激励视频监听器
     */
    private void initRewardVideoListeners() {
        mRewardVideoListener = new NGAdBase.RewardVideoAdListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                Log.e(TAG, "激励视频加载失败: errCode: " + errCode + ", errMsg: " + errMsg);
                if (mRewardVideoCallback != null) {
                    mRewardVideoCallback.onError(errCode, errMsg);
                }
            }

            @Override
            public void onRewardVideoAdLoad(NGRewardVideoAd rewardVideoAd) {
                Log.i(TAG, "激励视频加载成功");
                // A successful load shows the ad at once, so the game has no separate show step.
                mNGRewardVideoAd = rewardVideoAd;
                // 自动显示广告
                showRewardVideoAd();
            }

            @Override
            public void onRewardVideoCached(NGRewardVideoAd ad) {
                Log.i(TAG, "激励视频缓存完成");
                // Caching only refreshes the stored ad, because showing already started on load.
                mNGRewardVideoAd = ad;
            }
        };

        // Of these events, only close, video error and reward arrival reach the game. Show, click,
        // completion and skip are only logged.
        mRewardAdInteractionListener = new NGRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.i(TAG, "激励视频展示");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.i(TAG, "激励视频点击");
            }

            @Override
            public void onAdClose() {
                Log.i(TAG, "激励视频关闭");
                // 广告关闭后回调
                if (mRewardVideoCallback != null) {
                    // Close is reported independently of the reward result, so one view can
                    // produce both a reward result and a close.
                    mRewardVideoCallback.onAdClose("广告关闭");
                }
            }

            @Override
            public void onVideoComplete() {
                Log.i(TAG, "激励视频播放完成");
            }

            @Override
            public void onVideoError() {
                Log.i(TAG, "激励视频播放出错");
                if (mRewardVideoCallback != null) {
                    mRewardVideoCallback.onError(404, "视频播放出错");
                }
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                Log.i(TAG, "激励视频奖励回调: isRewardValid=" + isRewardValid + ", rewardType=" + rewardType);
                if (mRewardVideoCallback != null) {
                    // isRewardValid chooses between onResult(0, ...) and onError(404, ...). The
                    // reward type and extras are only logged.
                    if (isRewardValid) {
                        mRewardVideoCallback.onResult(0, "奖励发放成功");
                    } else {
                        mRewardVideoCallback.onError(404, "奖励发放失败");
                    }
                }
            }

            @Override
            public void onSkippedVideo() {
                Log.i(TAG, "激励视频跳过");
            }
        };
    }
    
    /**
     * 显示激励视频广告
     */
    private void showRewardVideoAd() {
        // A null ad means nothing is loaded. The only caller in this class is the load-success
        // listener, which sets the field first.
        if (mNGRewardVideoAd == null) {
            Log.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法");
            if (mRewardVideoCallback != null) {
                mRewardVideoCallback.onError(404, "广告未加载完成");
            }
            return;
        }
        // The listener is attached before showing, so this view's events reach it.
        mNGRewardVideoAd.setRewardAdInteractionListener(mRewardAdInteractionListener);
        //判断广告是否准备好
        if (mNGRewardVideoAd.getMediationManager() != null && mNGRewardVideoAd.getMediationManager().isReady()) {
            // The ad is shown only when a mediation manager exists and reports ready. Otherwise
            // the game gets 404 and the loaded ad stays stored.
            mNGRewardVideoAd.showRewardVideoAd(mGameActivity);
        } else {
            Log.i(TAG, "广告未准备好，暂无法展示");
            if (mRewardVideoCallback != null) {
                mRewardVideoCallback.onError(404, "广告未准备好");
            }
        }
    }
    
    /**
     * 销毁广告
     */
    private void destroyRewardVideoAd() {
        // The field is cleared only when a mediation manager exists. An ad without one stays
        // referenced.
        if (mNGRewardVideoAd != null && mNGRewardVideoAd.getMediationManager() != null) {
            mNGRewardVideoAd.getMediationManager().destroy();
            mNGRewardVideoAd = null;
        }
    }
}
