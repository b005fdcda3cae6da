/*
 * Builds three lists of pass/fail results for a self-check display. The first covers integration
 * entry points and lifecycle callbacks, the second covers app and game configuration values, and
 * the third covers ad-SDK items and the websocket connection. The first and third lists send each
 * fixed key through checkApiAccess to AccessManager and pair the outcome with a fixed label and
 * description. The parameter list marks a value as passed when its text is non-empty. The only
 * shared state is the Context given at construction, and only getParamsDetails reads it.
 */
package com.sp.host.mod.selfcheck;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sp.base.utils.XDevicesUtil;
import com.sp.host.utils.SpConfig;

import java.util.ArrayList;
import java.util.List;

public class SelfCheckModule {

    /**
     * May be null. getParamsDetails throws when it is, and the other two methods never read it.
     */
    private final Context context;

    public SelfCheckModule(Context context) {
        this.context = context;

    }


    /**
     * 获取接入状态详情
     * 对nameAndDesc里面配置的apiName进行检测，返回结果
     * 新增检测项请在nameAndDesc里面添加, 相应检测由AccessManager来处理
     * @return 接入情况详情
     */
    public List<SelfCheckResult> getAccessStatusDetails() {
        List<SelfCheckResult> results = new ArrayList<>();

        // 定义要检测的API和对应的中文名称、描述
        ApiDescription[] nameAndDesc = new ApiDescription[]{
                new ApiDescription("init", "初始化", "检查初始化功能是否已接入"),
                new ApiDescription("login", "登录", "检查登录功能是否已接入"),
                new ApiDescription("pay", "支付", "检查支付功能是否已接入"),
                new ApiDescription("logout", "退出登录", "检查退出登录功能是否已接入"),
                new ApiDescription("enterGame", "进入游戏", "检查进入游戏功能是否已接入"),
                new ApiDescription("LevelUP", "角色等级提升", "检查等级提升功能是否已接入"),
                new ApiDescription("createRole", "创建角色", "检查创建角色功能是否已接入"),
                new ApiDescription("exit", "退出游戏", "检查退出游戏功能是否已接入"),
                new ApiDescription("onStart", "onStart", "检查生命周期onStart是否已接入"),
                new ApiDescription("onResume", "onResume", "检查生命周期onResume是否已接入"),
                new ApiDescription("onPause", "onPause", "检查生命周期onPause是否已接入"),
                new ApiDescription("onStop", "onStop", "检查生命周期onStop是否已接入"),
                new ApiDescription("onRestart", "onRestart", "检查生命周期onRestart是否已接入"),
                new ApiDescription("onNewIntent", "onNewIntent", "检查生命周期onNewIntent是否已接入"),
                new ApiDescription("onBackPressed", "onBackPressed", "检查生命周期onBackPressed是否已接入"),
                new ApiDescription("onDestroy", "onDestroy", "检查生命周期onDestroy是否已接入"),
                new ApiDescription("onActivityResult", "onActivityResult", "检查生命周期onActivityResult是否已接入"),
                new ApiDescription("onRequestPermissionsResult", "onRequestPermissionsResult", "检查生命周期onRequestPermissionsResult是否已接入")
        };

        // The array order sets the result order. An entry whose check throws is logged and left
        // out, so the returned list can be shorter than the table.
        for (ApiDescription api : nameAndDesc) {
            try {
                // 检查API的访问情况
                boolean isAccessed = checkApiAccess(api.apiName);
                // The label goes in as the result's name, and the fixed description goes in as its
                // details, so the checked key itself never appears in the result.
                results.add(new SelfCheckResult(api.name, isAccessed, api.description));
            } catch (Exception e) {
                // 处理异常
                Log.e("SelfCheckModule", "Error checking API access for " + api.name + ": " + e.getMessage());
            }
        }

        return results;
    }

    /**
     * 获取参数详情
     * 调用SDK配置的参数
     * @return 参数详情列表
     */
    public List<SelfCheckResult> getParamsDetails() {
            // 检查 context 是否为空
            if (context == null) {
                // This is thrown before the try block, so it reaches the caller as
                // IllegalStateException and is not wrapped in the RuntimeException below.
                throw new IllegalStateException("Context is null");
            }

            try {
                // 获取应用信息
                String packageName = context.getPackageName();
                String appName = XDevicesUtil.getAppName(context, packageName);
                String versionName = XDevicesUtil.getVersionName(context);
                int versionCode = XDevicesUtil.getVersionCode(context);

                // 获取游戏配置
                String gameVersion = SpConfig.getGameConfigByKey("GAME_VERSION");
                String gameId = SpConfig.getGameConfigByKey("GAME_ID");
                // Unlike the neighbouring values, the channel comes from AccessManager rather than
                // from the game config lookup.
                String channel = AccessManager.getInstance().getRefer();
                String channelCode=SpConfig.getGameConfigByKey("GS_CHANNEL_CODE");

                // 创建结果列表
                List<SelfCheckResult> paramStatusDetails = new ArrayList<>();

                // 添加检查结果
                addCheckResult(paramStatusDetails, "应用包名", packageName);
                addCheckResult(paramStatusDetails, "应用名称", appName);
                addCheckResult(paramStatusDetails, "versionName", versionName);
                // A versionCode of 0 becomes an empty string, so it fails like a missing value.
                // For example, 0 gives "" with passed false, and 12 gives "12" with passed true.
                addCheckResult(paramStatusDetails, "versionCode", versionCode != 0 ? String.valueOf(versionCode) : "");
                addCheckResult(paramStatusDetails, "gameVersion", gameVersion);
                addCheckResult(paramStatusDetails, "gameId", gameId);
                addCheckResult(paramStatusDetails, "channel", channel);
                addCheckResult(paramStatusDetails, "GS_CHANNEL_CODE", channelCode);

                return paramStatusDetails;
            } catch (Exception e) {
                // 记录错误并抛出运行时异常
                Log.e("getParamsDetails", "Error occurred while getting parameters details", e);
                // Any failure in the lookups aborts the whole list instead of dropping one item,
                // unlike the two API-check methods, which skip the failing entry and go on.
                throw new RuntimeException("Failed to get parameters details", e);
            }
    }
    /**
     * Every call in this class passes a String or null. Non-empty text passes and becomes the
     * details. Empty text fails with details "". A null value skips the String branch and lands in
     * the last branch, so it fails with details "null".
     */
    private void addCheckResult(List<SelfCheckResult> results, String name, Object value) {
        if (value instanceof String) {
            results.add(new SelfCheckResult(name, !TextUtils.isEmpty((String) value), (String) value));
        } else if (value instanceof Integer) {
            // An Integer passes only when it is non-zero, and its decimal text becomes the
            // details.
            results.add(new SelfCheckResult(name, (Integer) value != 0, String.valueOf(value)));
        } else {
            // 对于其他类型，value 不为空即通过，并传递 value 的字符串表示
            results.add(new SelfCheckResult(name, value != null, String.valueOf(value)));
        }
    }

    /**
     * 获取广告sdk参数、websocket连接及广告上报的检测情况
     *
     * @return 接入情况详情列表
     */
    public List<SelfCheckResult> getLogsDetails() {
        List<SelfCheckResult> logStatusDetails = new ArrayList<>();

        // 定义要检测的API和对应的中文名称、描述
        ApiDescription[] nameAndDesc = new ApiDescription[]{
                new ApiDescription("ad_app_id", "广告sdk appID参数", AccessManager.getInstance().getApiDescription("ad_app_id")),
                new ApiDescription("ad_app_key", "广告sdk appKey参数", AccessManager.getInstance().getApiDescription("ad_app_key")),
                new ApiDescription("WebSocket_connected", "websocket连接", "检测websocket是否已连接"),
                new ApiDescription("ad_init", "广告sdk初始化", "未通过时请检查提供的参数是否正确，确认参数无误可找技术查看"),
                new ApiDescription("ad_active", "广告sdk激活", "未通过时请检查应用是否是首次启动，如果是首次启动，则检查推广后台中对应渠道号是否已勾选上报内容"),
                new ApiDescription("ad_register_success", "广告sdk注册", "未通过时请检查是否是新注册账号，如果是新注册账号，则检查推广后台中对应渠道号是否已勾选上报内容"),
                new ApiDescription("ad_purchase_success", "广告sdk付费", "未通过时请检查推广后台中对应渠道号是否已勾选上报内容,确认设置无问题可找技术查看")
        };

        // 遍历检测每一个API的访问情况
        for (ApiDescription api : nameAndDesc) {
            try {
                // This is the same check the access list uses. An exception drops only this entry
                // and is logged with its label.
                boolean isAccessed = checkApiAccess(api.apiName);
                logStatusDetails.add(new SelfCheckResult(api.name, isAccessed, api.description));
            } catch (Exception e) {
                Log.e("SelfCheckModule", "Error checking API access for " + api.name + ": " + e.getMessage());
            }
        }

        return logStatusDetails;
    }

    /**
     * This is the single point where both API tables consult AccessManager, and the singleton is
     * fetched again on every check.
     */
    private boolean checkApiAccess(String apiName) {
        return AccessManager.getInstance().isApiAccessed(apiName);
    }

    // 内部类用于存储API的名称、中文描述和描述信息
    private static class ApiDescription {
        String apiName;
        String name;
        String description;

        ApiDescription(String apiName, String name, String description) {
            this.apiName = apiName;
            this.name = name;
            this.description = description;
        }
    }






}
