/*
 * Declares the whole surface a game calls into. Setup goes through onCreate with an orientation
 * and an init callback. The game then uses login, pay and role-data reporting, plus optional
 * account, center, ad, real-name and extension calls. It also forwards the host Activity's
 * lifecycle, result, intent, back, configuration and permission events. Most results arrive
 * through the callback object passed with each call, not as return values. Only the channel-code
 * and game-id getters return data directly.
 */
package com.sp.plugin.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sp.base.IChannelAPI;
import com.sp.sdk.core.callback.AccLogoutCallback;
import com.sp.sdk.core.callback.CertificationCallback;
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
import com.sp.sdk.core.callback.WorkWxCallback;
import com.sp.sdk.entity.GameData;

import java.util.Map;

import org.json.JSONObject;

/**
 * All members are abstract, so an implementer has to supply every one of them, including the
 * deprecated no-argument getPersonalCenter and both onCreate overloads.
 */
public interface SpSdkInterface {
    // region base
    /**
     * onCreate初始化对象
     *
     * @param context
     * @param bundle
     * @param orientation 1-竖屏、2-横屏
     * @param callback
     */
    void onCreate(Activity context, Bundle bundle, int orientation, InitCallback callback);
    /**
     * This overload also takes an IChannelAPI, which lets the caller hand in the channel wrapper
     * directly. Orientation keeps the meaning given for the overload above, 1 for portrait and 2
     * for landscape.
     */
    void onCreate(Activity act, Bundle bundle, IChannelAPI channelWrapper, int orientation, InitCallback callback);

    // endregion

    // region 必调方法
    /**
     * 用户登录
     *
     * @param callBack 返回登录对象参数
     */
    void login(LoginCallback callBack);

    /**
     * 游戏充值
     *
     * @param price        充值金额
     * @param extend_info  扩展信息，透传给cp服务器的信息，没有可以传空串
     * @param productId    充值产品Id
     * @param productName  充值产品名称
     * @param callBack
     */
    void pay(String price, String extend_info ,String productId, String productName, PayCallback callBack);

    /**
     * 第三方平台下单
     *
     * @param act
     * @param amount       订单总金额，用于第三方支付SDK使用
     * @param extend_info  扩展信息，透传给cp服务器的信息，没有可以传空串
     * @param productId    充值产品Id
     * @param productName  充值产品名称
     * @param extendInfoMap 扩展参数，可传空，用于第三方支付SDK使用
     * @param payCallback   返回下单参数
     */
    void platformOrder(Activity act, String amount, String extend_info, String productId, String productName, Map<String, Object> extendInfoMap, PayCallback payCallback);

    /**
     * 第三方平台登录
     *
     * @param act
     * @param extendInfoMap 扩展参数，可传空，用于第三方登录SDK使用
     * @param loginCallback
     */
    void platformLogin(Activity act, Map<String, Object> extendInfoMap, LoginCallback loginCallback);

    /**
     * 设置角色数据
     *
     * @param gameRole 角色数据
     */
    void setGameData(GameData gameRole, int type);

    /**
     * 游戏退出
     *
     * @param callback
     */
    void exit(ExitListener callback);
    // endregion

    // region 可调方法
    /**
     * 注册切换账号监听
     *
     * @param listener logout回调
     */
    void setAccLogoutListener(AccLogoutCallback listener);
    /**
     * 用户账号注销监听
     */
    public void setLogoutListener(final LogoutCallback listener);

    /**
     * 设置问题回调
     *
     * @param questionCallback
     */
    void setQuestionListener(QuestionCallback questionCallback);

    /**
     * 调用注销
     */
    void logout();

    /**
     * 注销游戏账号
     */
    void accountLogout();

    /**
     * 验证用户
     *
     * @param type 1注册角色 2切换账号
     */
    void validUser(String userId, int type);

    /**
     * 获取个人中心入口
     *
     * @param gameRoleData  游戏角色信息
     * @param personalListener 客户端回调接口
     */
    void getPersonalCenter(GameData gameRoleData, PersonalCallback personalListener);
    /**
     * This is the deprecated form of the personal center call. It carries no role data and no
     * PersonalCallback, so it has no way to report a result back to the caller.
     */
    @Deprecated
    void getPersonalCenter();

    /**
     * 获取客服中心入口
     */
    void getServiceCenter();

    /**
     * 获取福利中心
     */
    void getPackageCenter();

    /**
     * 获取banner广告
     *
     * @param ow 游戏内容尺寸
     */
    void getBanner(int ow);

    /**
     * 广告，全屏
     */
    void getFullScreenVideo();

    /**
     * 广告，开屏
     */
    void getUnifiedAD();

    /**
     * 广告,信息流
     */
    void getDrawFeed();

    /**
     * 广告，激励视频
     */
    void getRewardVideo(RewardVideoCallback callback);

    /**
     * 扩展方法调用
     *
     * @param method        名字
     * @param jsonObject
     * @param extendCallback
     */
    void extendMethod(Activity activity, String method, JSONObject jsonObject, ExtendCallback extendCallback);

    /**
     * 获取实名认证信息
     *
     * @param callBack
     */
    void getCertificationInfo(CertificationInfoCallback callBack);

    /**
     * 调用实名认证框
     *
     * @param callback
     */
    void showCertification(CertificationCallback callback);

    /**
     * 获取用户渠道编码
     *
     * @return String 渠道编码
     */
    String getGsChannelCode();

    /**
     * 获取游戏的GsGameId
     *
     * @return
     */
    String getGameId();
    // endregion

    // region activity life cycle
    void onStart(Activity act);
    /**
     * onRestart and the hooks below it mirror the Activity callbacks of the same name. Each one
     * receives the Activity whose callback fired, so an implementation can act on that exact
     * instance.
     */
    void onRestart(Activity act);
    /**
     * onStop can be followed by onRestart or onDestroy, so an implementation should not release
     * what a restart would still need.
     */
    void onStop(Activity act);
    /**
     * onDestroy is the last lifecycle callback Android delivers for that Activity instance.
     * Anything tied to it should be released here.
     */
    void onDestroy(Activity act);
    /**
     * onPause and onResume can alternate many times before onStop or onDestroy. Work done here
     * should be cheap and repeatable.
     */
    void onPause(Activity activity);
    void onResume(Activity activity);
    // endregion

    // region activity photo anr permission

    /**
     * @param activity      Activity
     * @param requestCode   int
     * @param resultCode    int
     * @param data          Intent
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    /**
     * onNewIntent receives the Intent delivered to an already running Activity, together with that
     * Activity. It is separate from the Intent the Activity was first started with.
     */
    void onNewIntent(Activity act, Intent intent);
    /**
     * onBackPressed is forwarded from the host Activity, which lets an implementation close its
     * own dialogs or pages before the game handles the back key.
     */
    void onBackPressed(Activity activity);
    /**
     * Unlike the neighbouring hooks, onConfigurationChanged receives no Activity, only the new
     * Configuration. An implementation must rely on an Activity it already holds if it needs one.
     */
    void onConfigurationChanged(Configuration newConfig);
    /**
     * permissions and grantResults are parallel arrays, so permissions[i] was granted or denied
     * according to grantResults[i]. permsRequestCode is the code the request was made with, which
     * lets an implementation ignore requests it did not start.
     */
    void onRequestPermissionsResult(Activity activity, int permsRequestCode, String[] permissions, int[] grantResults);
    // endregion

    /**
     * 启动周边商城页面
     *
     * @param activity Activity
     * @param callback SPCommonCallback
     */
    void startSurroundingMalls(Activity activity,  SPCommonCallback<?> callback);

    /**
     * 启动代理企业微信
     *
     * @param activity  Activity
     * @param corpId    String
     * @param agentId   String
     * @param firstPage String
     * @param callback  WorkWxCallback
     */
    void startWorkWechat(Activity activity, String corpId, String agentId,String firstPage, WorkWxCallback callback);

    /**
     * 显示用户协议弹窗
     *
     * @param act Activity
     */
    void showAgreeDialogActivity(Activity act);

}
