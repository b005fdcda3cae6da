/*
 * Routes advertising and attribution events from the SDK to one media module, fetched from
 * ModManager.getIMediaMod() on every call, so no method keeps a module reference of its own.
 * Channel lookup layers three sources, and each later non-empty source overrides the earlier ones:
 * the SP_CHANNEL game config, the channel read by WalleChannelReader, and the media module's own
 * channel id. Each reporting method null-checks the module, forwards the call, and logs and
 * swallows any exception, so an ad failure never propagates to the caller.
 */
package com.sp.common.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.walle.WalleChannelReader;
import com.sp.base.utils.XDevicesUtil;
import com.sp.common.mod.impl.DefaultAdMod;
import com.sp.host.mod.IModAd;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSdkManager {

    public static AdSdkManager getInstance() {
        return AdSdkManagerHolder.instance;
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the instance, only on
     * first access to getInstance, and class initialization makes that creation thread-safe.
     */
    private static class AdSdkManagerHolder {
        private static final AdSdkManager instance = new AdSdkManager();
    }

    private AdSdkManager() {
    }

    static class AdMod {
        public AdMod(String channelId, IModAd adMod) {
            this.channelId = channelId;
            this.modAd = adMod;
        }

        public String getChannelId() {
            return channelId;
        }

        public IModAd getModAd() {
            return modAd;
        }

        public String channelId;
        public IModAd modAd;
    }

    /**
     * 获取广告渠道
     */
    public String getAdChannel(Context context) {
        // Every failure path returns an empty string instead of throwing: a missing GAME_ID, no
        // channel found, or any exception. Since a null channel also counts as empty here, callers
        // get "" and never null.
        try {
            String gameId = ConfigManager.getGameConfigByKey("GAME_ID");
            // GAME_ID is checked first, so without it no channel source is consulted at all.
            if (TextUtils.isEmpty(gameId)) {
                Log.e("SPSDK", "游戏ID为空");
                return "";
            }

            String finalChannelId = getFinalChannel(context);
            if (TextUtils.isEmpty(finalChannelId)) {
                Log.w("SPSDK", "未找到有效的渠道号");
                return "";
            }

            Log.d("SPSDK", "最终使用的渠道号为：" + finalChannelId);
            return finalChannelId;
        } catch (Exception e) {
            Log.e("SPSDK", "渠道号初始化失败", e);
            return "";
        }
    }

    private String getFinalChannel(Context context) {
        try {
            // The AtomicReference serves as a mutable holder for the current best channel; nothing
            // in this method shares it with another thread.
            AtomicReference<String> channelItem = new AtomicReference<>();
            channelItem.set(ConfigManager.getGameConfigByKey("SP_CHANNEL"));

            // 2. 尝试从Walle获取
            String walleChannel = null;
            try {
                // A Walle failure is caught here on its own, so the media module is still
                // consulted afterwards.
                walleChannel = WalleChannelReader.getChannel(context.getApplicationContext(), "");
            } catch (Exception e) {
                Log.e("SPSDK", "从WalleChannelReader获取渠道号失败", e);
            }

            // 3. 只有walle不为空才覆盖渠道号
            if (!TextUtils.isEmpty(walleChannel)) {
                Log.d("SPSDK", "从WalleChannelReader获取的渠道号为：" + walleChannel);
                channelItem.set(walleChannel);
            }

            // 4. 媒体模块优先级，最高
            String mediaChannel = ModManager.getIMediaMod().getChannelId(context);
            if (mediaChannel != null && !mediaChannel.isEmpty()) {
                Log.w("SPSDK", "媒体模块获取渠道号不为空: " + mediaChannel);
                channelItem.set(mediaChannel);
            }

            // 返回最终结果
            String finalChannel = channelItem.get();
            return finalChannel;

        } catch (Exception e) {
            // Returning "" makes getAdChannel log that no valid channel was found.
            Log.e("SPSDK", "广告管理器初始化失败", e);
            return "";
        }
    }

    /**
     * 初始化广告SDK
     *
     * @param channelId 渠道ID
     * @param context   应用或Activity上下文
     */
    public void initializeAdSdk(String channelId, Context context) {
        // A DefaultAdMod counts as no real media module: the ApiAccessManager ad flag is set false
        // and nothing is initialized.
        IModAd iModAd = ModManager.getIMediaMod();
        if (iModAd != null && !(iModAd instanceof DefaultAdMod)) {
            ApiAccessManager.getInstance().setAd(true);
            // An Application context goes through initApplication and an Activity goes through
            // init. Any other Context type initializes nothing here, although the ad flag has
            // already been set true.
            if (context instanceof Application) {
                iModAd.initApplication(context);
            } else if (context instanceof Activity) {
                iModAd.init(context);
            }
            Log.d("SPSDK", "广告SDK初始化完成: " + iModAd.getChannelName());
        } else {
            ApiAccessManager.getInstance().setAd(false);
            Log.w("SPSDK", "未加载媒体模块，跳过广告SDK初始化");
        }
    }

    /**
     * 处理应用启动
     *
     * @param context 上下文
     */
    public void start(Context context) {
        // Same pattern as the forwarding methods below: fetch the module fresh, skip the call when
        // it is null, and log instead of rethrowing, so a failing ad module cannot break app
        // start.
        try {
            IModAd iModAd = ModManager.getIMediaMod();
            if (iModAd != null) {
                iModAd.start(context);
                Log.d("SPSDK", iModAd.getChannelName() + " start 已调用.");
            }
        } catch (Exception e) {
            Log.e("SPSDK", "调用广告渠道 start 失败： " + e.getMessage());
        }
    }

    /**
     * 处理应用恢复
     *
     * @param context Activity上下文
     */
    public void onResume(Activity context) {
        try {
            IModAd iModAd = ModManager.getIMediaMod();
            if (iModAd != null) {
                iModAd.onResume(context);
                Log.d("SPSDK", iModAd.getChannelName() + " onResume 已调用.");
            }
        } catch (Exception e) {
            Log.e("SPSDK", "调用广告渠道onResume失败： " + e.getMessage());
        }
    }

    /**
     * 处理应用暂停
     *
     * @param context Activity上下文
     */
    public void onPause(Activity context) {
        try {
            IModAd iModAd = ModManager.getIMediaMod();
            if (iModAd != null) {
                iModAd.onPause(context);
                Log.d("SPSDK", iModAd.getChannelName() + " onPause 已调用.");
            }
        } catch (Exception e) {
            Log.e("SPSDK", "调用广告渠道 onPause 失败： " + e.getMessage());
        }
    }

    /**
     * 卸载相关数据（不做处理）
     *
     * @param un_install_data 数据
     */
    public void upUnInstall(JSONObject un_install_data) {
    }

    /**
     * 上报激活数据
     */
    public void upActive(Context context) {
        JSONObject activationData = new JSONObject();
        try {
            IModAd iModAd = ModManager.getIMediaMod();
            if (iModAd != null) {
                // Activation is reported with an amount of 0, on a fresh object that getJson fills
                // with package, account, channel, IP and user-agent fields.
                iModAd.upActive(getJson(context, activationData, 0));
                Log.d("SPSDK", iModAd.getChannelName() + " upActive 已调用.");
            }
        } catch (Exception e) {
            Log.e("SPSDK", "调用广告渠道 upActive 失败： " + e.getMessage());
        }
    }

    /**
     * 上报支付数据
     *
     * @param price   价格
     * @param orderId 订单号
     */
    public void upPay(double price, String orderId) {
        try {
            IModAd iModAd = ModManager.getIMediaMod();
            if (iModAd != null) {
                // price and orderId are passed through unchanged; unlike upActive, no getJson
                // fields are added.
                iModAd.upPay(price, orderId);
                Log.d("SPSDK", iModAd.getChannelName() + " upPay 已调用.");
            }
        } catch (Exception e) {
            Log.e("SPSDK", "调用广告渠道 upPay 失败： " + e.getMessage());
        }
    }

    /**
     * 上报等级相关数据
     *
     * @param activity Activity上下文
     * @param level    等级
     */
    public void uplevel(Activity activity, String level) {
        try {
            IModAd iModAd = ModManager.getIMediaMod();
            if (iModAd != null) {
                iModAd.uplevel(activity, level);
                Log.d("SPSDK", iModAd.getChannelName() + " uplevel 已调用.");
            }
        } catch (Exception e) {
            Log.e("SPSDK", "调用广告渠道 uplevel 失败： " + e.getMessage());
        }
    }

    /**
     * 上报首购数据
     *
     * @param price               价格
     * @param firstPayMkttemplate 首次支付数据
     */
    public void upFirstPay(double price, JSONObject firstPayMkttemplate) {
        try {
            IModAd iModAd = ModManager.getIMediaMod();
            if (iModAd != null) {
                // firstPayMkttemplate reaches the module as given, without the getJson enrichment.
                iModAd.upFirstPay(price, firstPayMkttemplate);
                Log.d("SPSDK", iModAd.getChannelName() + " 首购 已调用.");
            }
        } catch (Exception e) {
            Log.e("SPSDK", "调用广告渠道 upFirstPay 失败： " + e.getMessage());
        }
    }

    /**
     * 上报游戏数据
     *
     * @param enterGameInfo 游戏信息
     */
    public void upGameData(JSONObject enterGameInfo) {
        try {
            IModAd iModAd = ModManager.getIMediaMod();
            if (iModAd != null) {
                iModAd.upGameData(enterGameInfo);
                Log.d("SPSDK", iModAd.getChannelName() + " 游戏数据 已调用.");
            }
        } catch (Exception e) {
            Log.e("SPSDK", "调用广告渠道 upGameData 失败： " + e.getMessage());
        }
    }

    /**
     * 上报登录相关信息
     *
     * @param type     类型
     * @param userInfo 用户信息
     * @param mkt      标志
     */
    public void upLogin(String type, String userInfo, boolean mkt) {
        try {
            IModAd iModAd = ModManager.getIMediaMod();
            if (iModAd != null) {
                iModAd.upLogin(type, userInfo, mkt);
                Log.d("SPSDK", iModAd.getChannelName() + " 登录已调用.");
            }
        } catch (Exception e) {
            Log.e("SPSDK", "调用广告渠道 upLogin 失败： " + e.getMessage());
        }
    }

    /**
     * 上报注册相关信息
     *
     * @param type     类型
     * @param userInfo 用户信息
     * @param mkt      标志
     */
    public void upRegister(String type, String userInfo, boolean mkt) {
        // The JSON is built in its own try block, so a failed put is logged and the partly filled
        // object is still passed to the module, along with the raw arguments.
        JSONObject registerInfo = new JSONObject();
        try {
            registerInfo.put("username", userInfo);
            registerInfo.put("isOk", mkt);
            registerInfo.put("type", type);
        } catch (Exception e) {
            Log.e("SPSDK", "调用广告渠道注册失败： " + e.getMessage());
        }
        try {
            IModAd iModAd = ModManager.getIMediaMod();
            if (iModAd != null) {
                iModAd.upRegister(type, userInfo, mkt, registerInfo);
                Log.d("SPSDK", iModAd.getChannelName() + " 注册已调用.");
            }
        } catch (Exception e) {
            Log.e("SPSDK", "调用广告渠道 upRegister 失败： " + e.getMessage());
        }
    }

    /**
     * 设置OaId
     *
     * @param oaid 唯一标识符
     */
    public void setOaId(String oaid) {
        try {
            IModAd iModAd = ModManager.getIMediaMod();
            if (iModAd != null) {
                iModAd.setOaId(oaid);
                Log.d("SPSDK", iModAd.getChannelName() + " setOaId 已调用.");
            }
        } catch (Exception e) {
            Log.e("SPSDK", "调用广告渠道 setOaId 失败： " + e.getMessage());
        }

    }

    /**
     * 填充上报参数
     *
     * @param context 上下文
     * @param data    待填充的参数
     * @param amount  金额
     */
    public JSONObject getJson(Context context, JSONObject data, double amount) {
        try {
            String accountId = ConfigManager.getGameConfigByKey("MKT_ACCOUNT_ID");
            String userActionSetId = ConfigManager.getGameConfigByKey("MKT_USER_ACTION_SET_ID");
            String channel = ConfigManager.getGameConfigByKey("MKT_CHANNEL");
            // isUpMkt is true only when IS_UP_MKT is set and parses to exactly 1: "1" gives true,
            // while "0" or an empty value gives false. A non-numeric value throws
            // NumberFormatException, which the JSONException catch below does not handle, so it
            // reaches the caller.
            boolean isUpMkt = !TextUtils.isEmpty(ConfigManager.getGameConfigByKey("IS_UP_MKT")) && Integer.parseInt(

                    ConfigManager.getGameConfigByKey("IS_UP_MKT")) == 1;
            // package_name and game_name both receive the package name. The caller's object is
            // changed in place and also returned.
            data.put("package_name", context.getPackageName());
            data.put("game_name", context.getPackageName());
            data.put("account_id", accountId);
            data.put("user_action_set_id", userActionSetId);
            data.put("channel", channel);
            // IP and user agent are read from XDevicesUtil on every call, not cached, so each
            // report carries the current values.
            data.put("ip", XDevicesUtil.getPhoneIp());
            data.put("user_agent", XDevicesUtil.getUserAgent(context));
            data.put("isUpMkt", isUpMkt);
            data.put("amount", amount);
            return data;
        } catch (JSONException e) {
            // On a JSON failure the object comes back with whatever keys were put before the
            // failing one.
            e.printStackTrace();
        }
        return data;
    }

    public void onExitApp() {
        try {
            IModAd iModAd = ModManager.getIMediaMod();
            if (iModAd != null) {
                // Exit is forwarded like the other events, so a module exception during shutdown
                // is only logged.
                iModAd.onExitApp();
                Log.d("SPSDK", iModAd.getChannelName() + " onExitApp 已调用.");
            }
        } catch (Exception e) {
            Log.e("SPSDK", "调用广告渠道 onExitApp 失败： " + e.getMessage());
        }
    }

    private boolean isLogcatThreadStart = false;

}
