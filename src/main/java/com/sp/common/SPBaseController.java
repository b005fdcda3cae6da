/*
 * Acts as the layer between the game and a channel SDK. Most calls go straight to the
 * ChannelManager singleton. Login, platform orders, game data and user validation also go through
 * ComSDkManager, and DataManager holds the session id, global game data and SdkParams that several
 * methods read. onCreate must run first: it starts ComSDkManager and only inside that init
 * callback picks the channel object, gives it to ChannelManager and starts the plugin check. Until
 * then channelSdk is null, which pay and setQuestionListener check. Many forwarding methods also
 * record their own name with ApiAccessManager after forwarding.
 */
package com.sp.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.sp.base.IChannelAPI;
import com.sp.common.activity.AgreeDialogActivity;
import com.sp.common.callback.SpResultCallback;
import com.sp.common.entity.SdkParams;
import com.sp.common.entity.resp.AdConfigBean;
import com.sp.common.entity.resp.ConfigBean;
import com.sp.common.http.Call;
import com.sp.common.global.SpAtyRef;
import com.sp.common.manager.ApiAccessManager;
import com.sp.common.manager.ChannelManager;
import com.sp.common.manager.ComSDkManager;
import com.sp.common.manager.ConfigManager;
import com.sp.common.manager.DataManager;
import com.sp.common.manager.PluginDownloadManager;
import com.sp.common.net.AdHttp;
import com.sp.common.net.core.SpRequest;
import com.sp.common.utils.SpLogUtil;
import com.sp.plugin.sdk.api.SpDataInterface;
import com.sp.plugin.sdk.api.SpHttpInterface;
import com.sp.plugin.sdk.api.SpModInterface;
import com.sp.plugin.sdk.api.SpSdkInterface;
import com.sp.plugin.sdk_interface.BasePluginInterface;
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
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Subclasses only have to supply getChannel, which becomes the channel whenever onCreate is given
 * none.
 */
public abstract class SPBaseController extends BasePluginInterface implements SpSdkInterface, SpHttpInterface, SpDataInterface, SpModInterface {

    /**
     * Set only by onCreate, to the same activity. setGameData and the plugin check read it, so
     * before onCreate they receive null.
     */
    private Context mContext;
    /**
     * 本次加载到的渠道层对象
     */
    private IChannelAPI channelSdk;


    @Override
    public void onCreate(final Activity activity, final Bundle saveBundle, final IChannelAPI channelSdk, int fixScreen, final InitCallback initCallback) {
        mContext = activity;
        Log.e("SPSDK", "SPBaseController onCreate");
        ComSDkManager.getInstance().init(activity, new SpResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                // With no channel passed in, the subclass's getChannel supplies one and receives
                // the same initCallback that is later given to ChannelManager.onCreate.
                if (channelSdk == null) {
                    Log.e("SPSDK", "\u52a0\u8f7d\u9ed8\u8ba4\u7684\u5b98\u7f51\u6e20\u9053");
                    SPBaseController.this.channelSdk = SPBaseController.this.getChannel(activity, initCallback);
                } else {
                    SPBaseController.this.channelSdk = channelSdk;
                }
                // The channel is stored in ChannelManager before its onCreate is called, so the
                // manager already holds the chosen channel when its onCreate runs.
                ChannelManager.getInstance().setChannelSdk(SPBaseController.this.channelSdk);
                ChannelManager.getInstance().onCreate(activity, saveBundle, initCallback);

                // The plugin check runs last, after channel setup, using mContext, which is the
                // activity given to onCreate.
                PluginDownloadManager.getInstance().checkPlugin(mContext);
            }
        });
    }


    @Override
    public void onCreate(final Activity activity, final Bundle saveBundle, int fixScreen, final InitCallback initCallback) {
        // Passing null for the channel makes the init callback fall back to getChannel.
        onCreate(activity, saveBundle, null, fixScreen, initCallback);
    }

    @Override
    public void login(LoginCallback callBack) {
        Log.e("SPSDK", "\u805a\u5408\u5c42\u8c03\u7528\u767b\u5f55\u63a5\u53e3");
        // The login system is updated before the channel login starts. The call is recorded once
        // the channel call has returned, not when login succeeds.
        ComSDkManager.getInstance().updateLoginSys();
        ChannelManager.getInstance().login(callBack);
        ApiAccessManager.getInstance().addApi("login");
    }

    @Override
    public void platformLogin(final Activity context, Map<String, Object> params, LoginCallback loginCallback) {
        ComSDkManager.getInstance().platformLogin(context, params, loginCallback);
    }

    @Override
    public void platformOrder(final Activity activity, String price, String extendInfo, String productId, String productName, Map<String, Object> params, PayCallback callBack) {
        // Both values come from DataManager, so a session id and game data must already have been
        // stored there before an order can be placed.
        GameData gameData = DataManager.getInstance().getGlobalGameData();
        String sessionId = DataManager.getInstance().getSessionId();

        // Example: with sessionId "" the caller gets a PayOrder with status 404 straight away, and
        // ComSDkManager is never called. The same happens when the game data is null even though a
        // session exists.
        if (sessionId == null || sessionId.isEmpty() || gameData == null) {
            PayOrder payOrder = new PayOrder();
            payOrder.setMsg("\u672a\u8fdb\u884c\u767b\u5f55\u64cd\u4f5c");
            payOrder.setStatus(404);
            callBack.onResult(payOrder);
            return;
        }
        // Role name, server id and role id come from the stored global game data, not from the
        // caller, so they reflect the last values DataManager holds.
        String roleName = gameData.getRoleName();
        String serverId = gameData.getServerid();
        String roleId = gameData.getRoleId();

        // The wrapper shows a toast only for status 404 and then always passes the same PayOrder
        // to the caller's callback, whatever its status.
        ComSDkManager.getInstance().channelPayOrder(activity, price, extendInfo, productId, productName, roleName, roleId, sessionId, serverId, params, new PayCallback() {
            @Override
            public void onResult(PayOrder payOrder) {
                Log.e("SPSDK", "\u6e20\u9053\u4e0b\u5355\u5b8c\u6210");
                if (payOrder.getStatus() == 404) {
                    ToastUtils.toastShort(activity, "\u652f\u4ed8\u8bf7\u6c42\u5931\u8d25:" + payOrder.getMsg());
                }
                callBack.onResult(payOrder);
            }
        });
    }

    /**
     * <p>
     * 渠道logout
     */

    @Override
    public void logout() {
        // The channel logs out first, then ComSDkManager clears its own state, and only then is
        // the call recorded.
        ChannelManager.getInstance().logout();
        ComSDkManager.getInstance().logout();
        ApiAccessManager.getInstance().addApi("logout");
    }

    /**
     * <p>
     * 渠道accountLogout
     */

    @Override
    public void accountLogout() {
        ChannelManager.getInstance().accountLogout();
    }

    /**
     * <p>
     * 渠道AccLogOutListener
     */

    @Override
    public void setAccLogoutListener(AccLogoutCallback accLogoutCallback) {
        ChannelManager.getInstance().setAccLogoutListener(accLogoutCallback);
    }

    @Override
    public void setQuestionListener(QuestionCallback questionCallback) {
        // Unlike the other listeners, this goes straight to the channel object rather than through
        // ChannelManager. A listener set before onCreate's init callback has run is dropped
        // without notice.
        if (channelSdk != null) {
            channelSdk.setQuestionListener(questionCallback);
        }
    }


    /**
     * <p>
     * 渠道层支付订单，SDK未初始化时直接返回失败
     *
     * @param price       商品的价格
     * @param extendInfo  扩展信息
     * @param productId   商品的id
     * @param productName 商品的标题
     */
    @Override
    public void pay(String price, String extendInfo, String productId, String productName, PayCallback callBack) {
        // Only checks that a channel was chosen, not that a user has logged in, unlike
        // platformOrder. Before onCreate's init callback the caller gets status 404, and the call
        // is recorded only when it is actually forwarded.
        if (channelSdk == null) {
            PayOrder payOrder = new PayOrder();
            payOrder.setMsg("SDK\u672a\u80fd\u6b63\u5e38\u521d\u59cb\u5316,\u8bf7\u91cd\u542f\u6e38\u620f");
            payOrder.setStatus(404);
            callBack.onResult(payOrder);
            return;
        }
        ChannelManager.getInstance().pay(price, extendInfo, productId, productName, callBack);
        ApiAccessManager.getInstance().addApi("pay");
    }

    /**
     * <p>
     * 渠道登出得的回调
     *
     * @param logoutListener
     */

    @Override
    public void setLogoutListener(LogoutCallback logoutListener) {
        ChannelManager.getInstance().setLogoutListener(logoutListener);
        ApiAccessManager.getInstance().addApi("setLogoutListener");
    }


    @Override
    public void setGameData(GameData gameData, int dataType) {
        // Changes the caller's GameData object in place before handing that same object to
        // ComSDkManager and then ChannelManager. A null gameData throws here before either manager
        // is reached.
        gameData.setDataType(dataType);
        ComSDkManager.getInstance().setGameData(mContext, gameData);
        ChannelManager.getInstance().setGameData(gameData);
    }

    @Override
    public void getRewardVideo(RewardVideoCallback rewardVideoCallback) {
        SpLogUtil.d("SpBaseController \u83b7\u53d6\u5e7f\u544a----");
        ChannelManager.getInstance().getRewardVideo(rewardVideoCallback);
    }

    @Override
    public void getBanner(int y) {
        ChannelManager.getInstance().getBanner(y);
    }

    @Override
    public void getUnifiedAD() {
        ChannelManager.getInstance().getUnifiedAD();
    }

    @Override
    public void getFullScreenVideo() {
        ChannelManager.getInstance().getFullScreenVideo();
    }

    @Override
    public void getDrawFeed() {
        ChannelManager.getInstance().getDrawFeed();
    }

    @Override
    public void getPersonalCenter(GameData gameRoleData, PersonalCallback personalCallback) {
        ChannelManager.getInstance().getPersonalCenter(gameRoleData, personalCallback);
    }

    @Override
    public String getGsChannelCode() {
        // Read directly from game configuration on each call, with no caching in this class.
        return ConfigManager.getGameConfigByKey("GS_CHANNEL_CODE");
    }

    @Override
    public String getGameId() {
        return ConfigManager.getGameConfigByKey("GAME_ID");
    }

    @Override
    public String getRefer() {
        // Returns null until some SdkParams exist. changeRefer creates them when they are missing,
        // so calling it first makes this non-null.
        SdkParams sdkParams = DataManager.getInstance().getSdkParams();
        if (sdkParams == null) {
            return null;
        }
        return sdkParams.getReferer();
    }

    @Override
    public void getPackageCenter() {
        ChannelManager.getInstance().getPackageCenter();
    }

    @Override
    public void getPersonalCenter() {
        ChannelManager.getInstance().getPersonalCenter();
    }


    @Override
    public void getServiceCenter() {
        ChannelManager.getInstance().getServiceCenter();
    }

    /**
     * 启动周边商城
     */
    @Override
    public void startSurroundingMalls(Activity activity, SPCommonCallback<?> commonCallback) {
    }

    @Override
    public void validUser(String sid, int gsFlag) {
        ComSDkManager.getInstance().validUser(sid, gsFlag);
    }

    /**
     * 启动企业微信
     */
    @Override
    public void startWorkWechat(Activity activity, String guideKey, String sid, String roleID, WorkWxCallback workWxCallback) {
    }

    /**
     * @param callback
     */
    @Override
    public void showCertification(final CertificationCallback callback) {
        // Only logs. The callback is never invoked, so a caller waiting on it gets no result.
        Log.e("SPSDK", "\u6b64\u63a5\u53e3\u5df2\u7ecf\u4e0d\u518d\u4f7f\u7528\u4e86-----");
    }

    @Override
    public void getCertificationInfo(CertificationInfoCallback callback) {
        //先根据 初始化是否进行防沉迷上报，如果上报了才进行防沉迷上报
        ConfigBean configBean = DataManager.getInstance().getInitConfigBean();
        if (configBean != null && configBean.isAntiAddictionReportMock()) {
            // The channel is asked only when the config exists and its anti-addiction report mock
            // flag is true.
            ChannelManager.getInstance().getCertificationInfo(callback);
        } else {
            if (callback != null) {
                // Otherwise the fixed values 11, 18 and a fixed message are returned at once. A
                // null callback is tolerated only on this branch, not on the one that goes to
                // ChannelManager.
                callback.onResult(11, 18, "\u5df2\u6210\u5e74");
            }
        }
    }

    @Override
    public void exit(ExitListener chExitListener) {
        // The exit listener goes to ChannelManager and the call is recorded right after, before
        // any exit result comes back.
        ChannelManager.getInstance().exit(chExitListener);
        ApiAccessManager.getInstance().addApi("exit");
    }

    /**
     * 渠道层扩展方法
     *
     * @param methodName
     * @param methodParams
     */

    @Override
    public void extendMethod(Activity activity, String methodName, JSONObject methodParams, ExtendCallback extendCallback) {
        // Passes through unchanged. Which method names are understood depends on the loaded
        // channel, not on this class.
        ChannelManager.getInstance().extendMethod(activity, methodName, methodParams, extendCallback);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Each Activity hook below forwards first and records its name afterwards. They need to be
        // called from the matching callbacks of the host activity.
        ChannelManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        ApiAccessManager.getInstance().addApi("onActivityResult");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        ChannelManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        ApiAccessManager.getInstance().addApi("onRequestPermissionsResult");
    }

    @Override
    public void onStart(Activity activity) {
        ChannelManager.getInstance().onStart(activity);
        ApiAccessManager.getInstance().addApi("onStart");
    }

    @Override
    public void onResume(Activity activity) {
        SpAtyRef.getInstance().setActivity(activity);
        ChannelManager.getInstance().onResume(activity);
        ApiAccessManager.getInstance().addApi("onResume");
    }

    @Override
    public void onPause(Activity activity) {
        ChannelManager.getInstance().onPause(activity);
        ApiAccessManager.getInstance().addApi("onPause");
    }

    @Override
    public void onStop(Activity activity) {
        ChannelManager.getInstance().onStop(activity);
        ApiAccessManager.getInstance().addApi("onStop");
    }

    @Override
    public void onRestart(Activity activity) {
        ChannelManager.getInstance().onRestart(activity);
        ApiAccessManager.getInstance().addApi("onRestart");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        ChannelManager.getInstance().onNewIntent(activity, intent);
        ApiAccessManager.getInstance().addApi("onNewIntent");
    }

    @Override
    public void onBackPressed(Activity activity) {
        ChannelManager.getInstance().onBackPressed(activity);
        ApiAccessManager.getInstance().addApi("onBackPressed");
    }

    @Override
    public void onDestroy(Activity activity) {
        ChannelManager.getInstance().onDestroy(activity);
        ApiAccessManager.getInstance().addApi("onDestroy");
    }

    @Override
    public abstract IChannelAPI getChannel(Activity activity, InitCallback initCallback);


    @Override
    public void getAdPostId(Activity activity, final SPCommonCallback<String> commonCallback) {
        // Each call makes a fresh request, with no cached result. Only the reward video id from
        // the response is returned.
        AdHttp.getAdConfig(activity, new SpRequest.ICallBack<AdConfigBean>() {
            @Override
            public void onSuccessful(Call call, AdConfigBean adConfigBean) {
                // An exception thrown here, for example from null configs or from the caller's own
                // onSuccess, is sent to onFailure.
                try {
                    commonCallback.onSuccess(adConfigBean.getConfigs().getRewardVideo());
                } catch (Exception e) {
                    onFailure(call, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call call, String msg) {
                // Failure is logged and the caller is then told through onError.
                Log.e("SPSDK", "\u83b7\u53d6\u5e7f\u544a\u53c2\u6570\u5931\u8d25: " + msg);
                commonCallback.onError(msg);
            }
        }, AdConfigBean.class);
    }

    /**
     * 获取广告配置
     *
     * @param commonCallback
     */
    @Override
    public void getAdConfig(Activity activity, final SPCommonCallback<Map<String, String>> commonCallback) {
        // Builds a new map with six fixed keys from one fresh request. Each value is whatever the
        // matching getter returns, so entries may be null.
        AdHttp.getAdConfig(activity, new SpRequest.ICallBack<AdConfigBean>() {
            @Override
            public void onSuccessful(Call call, AdConfigBean adConfigBean) {
                try {
                    Map<String, String> adMap = new HashMap<>();
                    adMap.put("banner", adConfigBean.getConfigs().getBanner());
                    adMap.put("rewardVideo", adConfigBean.getConfigs().getRewardVideo());
                    adMap.put("splash", adConfigBean.getConfigs().getSplash());
                    adMap.put("interstitial", adConfigBean.getConfigs().getInterstitial());
                    adMap.put("fullScreenVideo", adConfigBean.getConfigs().getFullScreenVideo());
                    adMap.put("drawFeed", adConfigBean.getConfigs().getDrawFeed());
                    commonCallback.onSuccess(adMap);
                } catch (Exception e) {
                    // Any exception while building the map, including one from the caller's
                    // onSuccess, ends here. Like getAdPostId, the caller is then told through
                    // onError.
                    onFailure(call, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call call, String msg) {
                Log.e("SPSDK", "\u83b7\u53d6\u5e7f\u544a\u53c2\u6570\u5931\u8d25: " + msg);
                commonCallback.onError(msg);
            }
        }, AdConfigBean.class);
    }

    @Override
    public void showAgreeDialogActivity(Activity activity) {
        // Posting to the UI thread lets this be called from any thread. The activity is captured
        // and later used both as the Intent context and to start the dialog activity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("SPSDK", "\u542f\u52a8showAgreeDialogActivity: " + activity);
                Intent intent = new Intent(activity, AgreeDialogActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 修改refer，渠道参数为空时新建
     */
    @Override
    public void changeRefer(String referer) {
        // Both branches write the params back through setSdkParams, so the change is stored even
        // when DataManager hands out a copy.
        SdkParams sdkParams = DataManager.getInstance().getSdkParams();

        if (sdkParams != null) {
            Log.e("SPSDK", "\u6e20\u9053\u53c2\u6570\u4e0d\u4e3a\u7a7a\uff0c\u8bbe\u7f6erefer");
            sdkParams.setReferer(referer);
            DataManager.getInstance().setSdkParams(sdkParams);
        } else {
            Log.e("SPSDK", "\u6e20\u9053\u53c2\u6570\u4e3a\u7a7a\uff0c\u8bbe\u7f6erefer");
            // A newly created SdkParams has only its referer set. Any other fields stay at their
            // defaults until something else fills them.
            SdkParams params = new SdkParams();
            params.setReferer(referer);
            DataManager.getInstance().setSdkParams(params);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The only channel hook here that is not recorded with ApiAccessManager.
        ChannelManager.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * 调用自检接口
     *
     */
    @Override
    public void showSelfCheckDialog(Activity context) {
        SpLogUtil.d("\u8c03\u7528\u81ea\u68c0\u63a5\u53e3");
        // Only logs and forwards the context. What the dialog shows is decided by
        // ApiAccessManager.
        ApiAccessManager.getInstance().showSelfCheckDialog(context);
    }
}
