/*
 * Acts as the single entry point the game layer calls for SDK work: resolving the server domain,
 * starting modules, logging users in through several routes, reporting role data, placing orders
 * and fetching real-name, voucher and notice data. Most methods build a parameter map and pass it
 * to one of the *Http helpers with an anonymous callback, then turn the reply into the caller's
 * callback, often storing results in DataManager on the way. init must run first, because it
 * stores the context that later methods read back weakly. It chains domain set-up, module start-up
 * and the splash launch in that order. The instance itself holds only the init flag, the channel
 * flag and the midnight report timer.
 */
package com.sp.common.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sp.base.utils.CryptoUtil;
import com.sp.base.utils.FileUtil;
import com.sp.base.utils.XDevicesUtil;
import com.sp.base.utils.XPreferenceUtil;
import com.sp.common.activity.SplashActivity;
import com.sp.common.callback.AuthLoginCallback;
import com.sp.common.callback.BandingPhoneCallback;
import com.sp.common.callback.BoxLoginCallback;
import com.sp.common.callback.CerInfoCallback;
import com.sp.common.callback.CheckLoginCallback;
import com.sp.common.callback.ComResultCallback;
import com.sp.common.callback.DownloadCallback;
import com.sp.common.callback.GetImgCallBack;
import com.sp.common.callback.InitConfigCallback;
import com.sp.common.callback.NativeCallback;
import com.sp.common.callback.NoticeCallback;
import com.sp.common.callback.PhoneLoginCallback;
import com.sp.common.callback.QrCodeLoginCallback;
import com.sp.common.callback.RecoverPasswordCallback;
import com.sp.common.callback.RefreshTokenCallback;
import com.sp.common.callback.RegisterCallback;
import com.sp.common.callback.RetryCallback;
import com.sp.common.callback.SendIDCallback;
import com.sp.common.callback.SpResultCallback;
import com.sp.common.callback.UserLoginCallback;
import com.sp.common.callback.VerifyCaptchaCallBack;
import com.sp.common.callback.VerifyQrcodeCallback;
import com.sp.common.callback.VoucherCallback;
import com.sp.common.callback.WsPayCallback;
import com.sp.common.constants.HttpConstant;
import com.sp.common.db.SpDbManager;
import com.sp.common.entity.resp.BandingCaptchaBean;
import com.sp.common.entity.resp.BaseBean;
import com.sp.common.entity.resp.BoxTokenBean;
import com.sp.common.entity.resp.BoxUserBean;
import com.sp.common.entity.resp.CaptchaBean;
import com.sp.common.entity.resp.CertificationBean;
import com.sp.common.entity.resp.ConfigBean;
import com.sp.common.entity.resp.LoginResp;
import com.sp.common.entity.resp.NoticeBean;
import com.sp.common.entity.resp.QrCodeBean;
import com.sp.common.entity.resp.QrUserBean;
import com.sp.common.entity.resp.RealNameBean;
import com.sp.common.entity.resp.RegisterBean;
import com.sp.common.entity.resp.UserBean;
import com.sp.common.entity.resp.VoucherBean;
import com.sp.common.http.Call;
import com.sp.common.http.Response;
import com.sp.common.http.WsStatusListener;
import com.sp.common.net.ActivateHttp;
import com.sp.common.net.AuthHttp;
import com.sp.common.net.BehaviorHttp;
import com.sp.common.net.BoxHttp;
import com.sp.common.net.CodeLoginHttp;
import com.sp.common.net.CustomHttp;
import com.sp.common.net.DownloadHttp;
import com.sp.common.net.LoginHttp;
import com.sp.common.net.PurchaseHttp;
import com.sp.common.net.ReportHttp;
import com.sp.common.net.WsHttp;
import com.sp.common.net.core.SpCookieStore;
import com.sp.common.net.core.SpRequest;
import com.sp.common.okio.ByteString;
import com.sp.common.permission.SpPermissionUtil;
import com.sp.common.permissions.lib.OnPermissionCallback;
import com.sp.common.utils.SpLogUtil;
import com.sp.common.utils.XResourceUtil;
import com.sp.host.mod.IHostShanYan;
import com.sp.logger.manager.LoggerDataManager;
import com.sp.logger.manager.SPLogManager;
import com.sp.logger.manager.TraceIdManager;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.utils.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 暴露sdk方法管理类
 */
public class ComSDkManager {
    /**
     * This task and mDailyReportTimer are always replaced together by scheduleNextMidnightReport
     * and cleared together by cancelDailyMidnightReport, so at most one pair is live at a time.
     */
    private TimerTask mDailyReportTask;
    /**
     * Set only by init. initCallback, startRunSplash and checkPermission return silently once the
     * context has been collected, and logout then skips only the cookie clean-up. Before init
     * runs the reference itself is null, so any
     * method that dereferences it throws.
     */
    private WeakReference<Context> mWeakReference;
    private Timer mDailyReportTimer; // 用于每日0点上报的定时器
    /**
     * Set true only after the production domain lookup succeeds. The test path never sets it, so
     * in a test build every init call runs initConfig again.
     */
    private boolean isInitConfig = false;
    /**
     * Copied from ConfigManager at init. When false, checkPermission skips the storage request and
     * database set-up, and setGameData skips the anti-addiction query.
     */
    private boolean isSpChannel = false; // 是否是服务器渠道

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile ComSDkManager sInstance = null;

    /**
     * Private so that getInstance is the only way to obtain the shared instance.
     */
    private ComSDkManager() {

    }

    public static ComSDkManager getInstance() {
        if (sInstance == null) {
            synchronized (ComSDkManager.class) {
                // The second null check inside the lock stops two threads that both saw null
                // outside it from each building an instance.
                if (sInstance == null) {
                    sInstance = new ComSDkManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Reports 1 to the callback when a usable domain is set and 0 otherwise. The ENVIRONMENT
     * base-config string picks the path: a missing value counts as 1, which is production; "0"
     * selects the test path; a non-numeric value makes parseInt throw NumberFormatException.
     */
    public void initConfig(Context context, ComResultCallback<Integer> resultCallback) {
        String environment = (String) ConfigManager.getSdkBaseConfig().get("ENVIRONMENT");
        int ENVIRONMENT = environment == null ? 1 : Integer.parseInt(environment);
        // ENVIRONMENT  0 测试 其余 正式
        if (ENVIRONMENT == 0) {
            Log.e("SPSDK", "==============注意当前为测试环境，仅用于测试使用===========");
            // The test domain comes from decrypting the SDK_TEST_URL config with the
            // dec_domain_key string resource. A trailing slash is appended so that request paths
            // can be joined straight onto BASE_URL.
            HttpConstant.BASE_URL = CryptoUtil.decryptBase64(
                    ConfigManager.getBaseConfigValueByKey("SDK_TEST_URL"),
                    XResourceUtil.getStringByName(context, "dec_domain_key")) + "/";
            String DOMAIN_KEY = XResourceUtil.getStringByName(context, "pupu_test_client_id");
            // The encryption key is replaced with the pupu_test_client_id resource, so later
            // requests use that value as their key.
            ConfigManager.getInstance().setENCRYPT_KEY(DOMAIN_KEY);
            ToastUtils.toastLong(context, "注意当前为测试包，域名:" + HttpConstant.BASE_URL);
            // retry and fail both map to 0, so the caller cannot tell them apart; only success
            // yields 1.
            ActivateHttp.getConfig(context, new RetryCallback() {
                @Override
                public void retry() {
                    if (resultCallback != null) {
                        resultCallback.onResult(0);
                    }
                }

                @Override
                public void success() {
                    if (resultCallback != null) {
                        resultCallback.onResult(1);
                    }
                }

                @Override
                public void fail() {
                    if (resultCallback != null) {
                        resultCallback.onResult(0);
                    }
                }
            });
        } else {
            Log.e("SPSDK", "正式环境");
            // The result callback runs before isInitConfig is updated, so code running inside the
            // callback still sees the old flag value.
            ActivateHttp.retryToGetAvailableBaseUrl(context, true, new InitConfigCallback() {
                @Override
                public void onResult(int code, String msg) {
                    if (resultCallback != null) {
                        resultCallback.onResult(1);
                    }
                    isInitConfig = true;
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // Failure resets the flag, so the next init call repeats the domain lookup.
                    isInitConfig = false;
                    if (resultCallback != null) {
                        resultCallback.onResult(0);
                    }
                }
            });
        }
    }

    /**
     * 检测是否已经初始化
     *
     * @param context
     * @param callback
     */
    private void checkIsInitConfig(Context context, SpResultCallback callback) {
        // The callback always receives (0, "") whatever initConfig reports, so init goes on with
        // its module set-up even when no domain was found.
        if (!isInitConfig) {
            Log.e("SPSDK", "还没获取域名，进行初始化");
            initConfig(context, new ComResultCallback<Integer>() {
                @Override
                public void onResult(Integer entity) {
                    callback.onResult(0, "");
                    return;
                }
            });
        } else {
            Log.e("SPSDK", "已经初始化");
            callback.onResult(0, "");
            return;
        }
    }

    // 初始化sdk
    public void init(Context context, SpResultCallback spResultCallback) {
        // Order matters here. The module manager, OAID, private info, toasts and downloads start
        // synchronously. Everything that needs a resolved BASE_URL or the ad channel waits inside
        // the checkIsInitConfig callback. context must be an Activity because the notice fetch
        // casts it. spResultCallback receives (0, "") once every module start has been issued
        // and checkPermission has set up the database.
        Log.e("SPSDK", "ComSDkManager init");
        this.isSpChannel = ConfigManager.getInstance().isSpChannel();
        // Kept weakly so that holding the singleton does not keep the caller's Activity alive;
        // later methods fetch it back from here instead of taking a context.
        mWeakReference = new WeakReference<>(context);  // 传进来的activity
        // 初始化管理类
        ModManager.getInstance().init(context);

        // 初始化OAID接口
        ModManager.getOaidMod().init(context, msg -> Log.e("SPSDK", "getOaidMod init " + msg));

        // 初始化配置
        ConfigManager.getInstance().initPrivateInfo(context);
        //  初始化Toast
        ToastUtils.init(context);
        // 初始化下载管理
        DownloadManager.getInstance().init(context);
        // 检测域名是否请求接口失败
        checkIsInitConfig(context, new SpResultCallback() {
            @Override
            public void onResult(int sp_retry, String message) {

                // 更新IMEI
                ConfigManager.getInstance().updateImei();

                // 获取广告渠道
                AdSdkManager adSdkManager = AdSdkManager.getInstance();
                // A non-empty ad channel overrides the SP_CHANNEL game config, while null or empty
                // keeps the existing value. In both cases the raw channel is still passed to the
                // parameter and ad set-up below.
                String channel = adSdkManager.getAdChannel(context);
                if (channel != null && !channel.isEmpty()) {
                    ConfigManager.setGameConfigByKey("SP_CHANNEL", channel);
                }
                // 初始化SDK参数
                ModManager.getInstance().initSdkParams(channel);

                adSdkManager.initializeAdSdk(channel, context);
                // 获取并设置oaid
                String oaid = ConfigManager.getInstance().getOaid();
                Log.i("SPSDK", "初始化获取oaid: " + oaid);
                // The OAID fetched from ConfigManager is given to the ad manager before
                // adSdkManager.start runs a few lines later.
                adSdkManager.setOaId(oaid);
                // 初始化bugly
                ModManager.getBuglyMod().init(context);
                adSdkManager.start(context);
                String traceId = TraceIdManager.getInstance(context).getTraceId();
                ModManager.getBuglyMod().setUserId(traceId);

                // 初始化日志上报
                LoggerDataManager.getInstance(context).initDataInfo(context, HttpConstant.BASE_URL, channel);
                SPLogManager.getInstance().checkAndUploadCrashLog(context);

                // 拉取公告信息
                NoticeManager.getInstance().fetchNotices((Activity) context);
                // 初始化激励视频广告
                ModManager.getIModRewardVideoAd().init(context);
                // The splash reads mWeakReference, which was set at the top of init. It launches
                // before the optional login modules below start.
                startRunSplash();

                // The config bean is only filled once the config request has answered. When it is
                // null, both optional login modules stay uninitialised.
                ConfigBean configBean = DataManager.getInstance().getInitConfigBean();
                saveSplashAnimation(context, configBean);
                if (configBean != null && configBean.getTaptapLoginSwitch() == 1) {
                    // This module starts only when its switch in the config bean equals exactly 1;
                    // its result is ignored.
                    ModManager.getTapMod().init(context, (code, msg) -> {

                    });
                }
                if (configBean != null && configBean.getQuickLoginSwitch() == 1) {
                    Log.e("SPSDK", "点用闪验初始化");
                    // This module's result is logged and, for every code other than 1022, reported
                    // through SPLogManager.
                    IHostShanYan hostShanYan = ModManager.getHostShanYanMod();
                    hostShanYan.init(context, (code, msg) -> {
                        SpLogUtil.d("闪验初始化 code -> " + code + " msg: " + msg);
                        // 1022 重复初始化错误需排除
                        if (code != 1022) {
                            SPLogManager.getInstance().reportLog(context, "闪验初始化失败 code -> " + code + " msg -> " + msg, null);
                        }
                    });
                }
                if (spResultCallback != null) {
                    checkPermission(entity -> spResultCallback.onResult(0, ""));
                }
            }
        });
    }

    /**
     * Marks the login scheme as agreed in preferences, then activates the device and refreshes the
     * game download. It needs init to have stored the context first.
     */
    public void initCallback() {
        Context context = mWeakReference.get();
        if (context == null) return;
        XPreferenceUtil.savePreference(context, "isAgreeLoginScheme", true);
        ActivateHttp.active(context);
        DownloadManager.getInstance().updateGame();
    }

    private void startRunSplash() {
        Context context = mWeakReference.get();
        if (context == null) return;
        int screenOrientation = context.getResources().getConfiguration().orientation;
        Log.e("SPSDK", "startRunSplash screenOrientation: " + screenOrientation);
        // SDK_SPLASH defaults to "0". A value of 1, 2 or 3, or an animation_switch preference of
        // 1, starts SplashActivity. For example, SDK_SPLASH "2" with animation_switch -1 launches
        // it, while "0" with -1 does not. A non-numeric SDK_SPLASH makes parseInt throw.
        String splashSwitch = ConfigManager.getBaseConfigValueByKey("SDK_SPLASH", "0");
        int splash_switch = Integer.parseInt(splashSwitch);
        Integer animation_switch = (Integer) XPreferenceUtil.getPreference(ActivityManager.getInstance().getApplication(), "animation_switch", -1);
        if (animation_switch == 1 || splash_switch == 1 || splash_switch == 2 || splash_switch == 3) {
            Intent intent = new Intent();
            intent.setClass(ActivityManager.getInstance().getApplication(), SplashActivity.class);
            intent.putExtra("splashImgName", "sp_splash_img");
            // The current orientation from Configuration is passed on, 1 for portrait and 2 for
            // landscape, together with the name of the splash image resource.
            intent.putExtra("orientation", screenOrientation);
            context.startActivity(intent);
        }
    }

    /**
     * Keeps the config's splash animation for the next start under the preference names the splash
     * reads: the switch, the URL for this orientation, and isSplashDown once the file named after
     * the URL is in the disk cache.
     */
    private void saveSplashAnimation(Context context, ConfigBean configBean) {
        if (configBean == null) return;
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        String url = landscape ? configBean.getAnimationLandscape() : configBean.getAnimationPortrait();
        XPreferenceUtil.savePreference(context, "animation_switch", configBean.getAnimationSwitch());
        XPreferenceUtil.savePreference(context, "sp_splash_logo", url == null ? "" : url);
        if (TextUtils.isEmpty(url)) return;
        File file = new File(XDevicesUtil.getDiskCacheDir(context), url.substring(url.lastIndexOf("/") + 1));
        if (file.exists()) return;
        DownloadHttp.downloadApk(context, url, file.getPath(), new DownloadCallback() {
            @Override
            public void onSuccess(File downloaded) {
                XPreferenceUtil.savePreference(context, "isSplashDown", true);
            }

            @Override
            public void onFailure(String msg) {
                SpLogUtil.d("闪屏动画下载失败: " + msg);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * Non-server channels get an immediate callback with no permission request and no database
     * set-up. On a server channel every route ends in permissionCallback, so the DAO session is
     * attempted whether storage is granted, denied now or denied earlier. If the context has been
     * collected, callback is never called.
     */
    public void checkPermission(ComResultCallback<Void> callback) {
        if (!isSpChannel) { // 不是服务器渠道
            callback.onResult(null);
            return;
        }
        Context context = mWeakReference.get();
        if (context == null) return;
        ComResultCallback<Void> permissionCallback = entity -> {
            // 拿到sdk的dao
            try {
                // Database start-up errors are printed and swallowed, so callback still fires even
                // if the DAO session could not be built.
                SpDbManager.getInstance().initDaoSession(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            callback.onResult(null);
        };
        // Once the user has denied storage, the flag saved in onDenied makes later calls skip the
        // system prompt entirely.
        boolean storage_permission = XPreferenceUtil.getPreference(context, "STORAGE_PERM_DENIED", false);
        if (storage_permission) {
            permissionCallback.onResult(null);
            return;
        }
        Log.e("SPSDK", "申请存储权限");
        SpPermissionUtil.requestStorage(context, new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allAllGranted) {
                permissionCallback.onResult(null);
            }

            @Override
            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                XPreferenceUtil.savePreference(context, "STORAGE_PERM_DENIED", true);
                permissionCallback.onResult(null);
            }
        });
    }

    /**
     * 登录切换系统 0 用新系统 1 用老系统
     */
    public void updateLoginSys() {
        try {
            // Records the current login system in a per-game JSON file. For example, game id 100
            // with sys 0 writes {"status":0,"game_id":"100"} to sp_100_login_sys.json under
            // FileUtil.BASE_FILE_PATH. An existing file is never rewritten, so the first recorded
            // value stays even if DataManager later reports another.
            int sys = DataManager.getInstance().getLoginSys();
            String game_id = ConfigManager.getGameConfigByKey("GAME_ID");
            String loginSysFile = FileUtil.BASE_FILE_PATH + "/sp_" + game_id + "_login_sys.json";
            if (!FileUtil.exists(loginSysFile)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", sys);
                jsonObject.put("game_id", game_id);
                FileUtil.writeFile(loginSysFile, jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 平台登录
     *
     * @param context
     * @param params        传递过来的参数
     * @param loginCallback
     */
    public void platformLogin(Context context, Map<String, Object> params, final LoginCallback loginCallback) {
        // 拉起登录的平台登录
        AuthHttp.platformLogin(context, params, new SpRequest.ICallBack<LoginResp>() {
            @Override
            public void onSuccessful(Call call, LoginResp loginResp) {
                Log.e("SPSDK", "登陆成功");
                Log.e("SPSDK", loginResp.toString());
                // Global user info is stored before the status is checked, so even a rejected
                // login replaces the current user with whatever user the response carries.
                DataManager.getInstance().setGlobalUserInfo(loginResp.getUser());
                LoginResult loginResult = new LoginResult();
                // The raw result string falls back to the whole response's toString when the
                // server sends none.
                String resultStr = loginResp.getResult() == null ? loginResp.toString() : loginResp.getResult();
                loginResult.setResultStr(resultStr);
                // Server status 0 becomes LoginResult status 1. Any other status becomes 404, with
                // the message suffixed by the code: msg "x" with status 3 gives "x[错误码: 3]". Only
                // the success branch stores the session id.
                if (loginResp.getStatus() == 0) {
                    DataManager.getInstance().setSessionId(loginResp.getSessionId());
                    loginResult.setSessionId(loginResp.getSessionId());
                    loginResult.setTimestamp(loginResp.getTimestamp());
                    loginResult.setToken(loginResp.getUser().getToken());
                    loginResult.setMsg(loginResp.getMsg());
                    loginResult.setUsername(loginResp.getUser().getUsername());
                    loginResult.setStatus(1);
                    loginResult.setRegisterTime(loginResp.getUser().getRegisterTime());
                    if (loginResp.getUser().getAdChannelInfo() != null) {
                        loginResult.setChannelType(loginResp.getUser().getAdChannelInfo().getChannelType1());
                        loginResult.setChannel(loginResp.getUser().getAdChannelInfo().getChannel());
                    }
                    loginResp.isRegister();
                } else {
                    String msg = loginResp.getMsg() + "[错误码: " + loginResp.getStatus() + "]";
                    Log.e("SPSDK_ERROR", msg);
                    loginResult.setMsg(msg);
                    loginResult.setStatus(404);
                    ToastUtils.toastShort(context, msg);
                }
                // 不管成功失败都要保存登录信息
                if (loginResp.getUser() != null) {
                    XPreferenceUtil.savePreference(context, "token", loginResp.getUser().getToken());
                }
                // The token and timestamp come from the response on both branches, so a non-zero
                // status still overwrites the stored values. The stored token is left as it was
                // when the response carries no user. The saved loginInfo JSON is the same LoginResult that is handed
                // to the callback.
                XPreferenceUtil.savePreference(context, "timestamp", loginResp.getTimestamp() + "");
                Gson gson = new Gson();
                String loginResultStr = gson.toJson(loginResult);
                XPreferenceUtil.savePreference(context, "loginInfo", loginResultStr);
                loginCallback.onResult(loginResult);
            }

            @Override
            public void onFailure(Call call, String errorMsg) {
                // A transport failure never touches stored preferences or DataManager. The caller
                // gets status 404 with the raw error text, which is also shown as a long toast.
                LoginResult loginResult = new LoginResult();
                Log.e("SPSDK_ERROR", errorMsg);
                loginResult.setStatus(404);
                loginResult.setMsg(errorMsg);
                loginCallback.onResult(loginResult);
                ToastUtils.clientToastLong(context, errorMsg);
            }
        }, LoginResp.class);
    }

    /**
     * 注销登录
     */
    public void logout() {
        // The user, session, game and role data are cleared in DataManager first, then the login
        // module, and the cookies when the stored context is still there. The registered logout
        // callback, if any, is told last.
        Context context = mWeakReference.get();
        DataManager.getInstance().setGlobalUserInfo(null);
        DataManager.getInstance().setSessionId(null);
        DataManager.getInstance().setGlobalGameData(null);
        DataManager.getInstance().setGameRoleData(null);
        ModManager.getLoginMod().logout();
        // 清除cookie
        if (context != null) SpCookieStore.getInstance().cleanCookie(context);
        if (GlobalCallbackManager.getInstance().getLogoutCallback() == null) return;
        GlobalCallbackManager.getInstance().getLogoutCallback().onResult();
    }

    /**
     * 注销账号
     */
    public void accountLogout() {
        // sdk_type is "2" when the login system is 0 and "1" for any other value.
        int loginSys =  DataManager.getInstance().getLoginSys();
        String sdk_type = loginSys == 0 ? "2":"1";
        try {
            ConfigBean configBean = DataManager.getInstance().getInitConfigBean();
            if (configBean == null) {
                SpLogUtil.e("获取不到初始化配置");
                return;
            }
            String sessionId = DataManager.getInstance().getSessionId();
            String game_id = ConfigManager.getGameConfigByKey("GAME_ID");
            // The query is appended as plain text. For example, session abc and game 100 give the
            // configured log-off URL followed by ?session_id=abc&game_id=100&sdk_type=2. A null
            // session id appears as the text null.
            String logOffUserUrl = configBean.getLogOffUserUrl() + "?session_id=" + sessionId + "&game_id=" + game_id + "&sdk_type=" + sdk_type;
            SpWebViewManager.startWebViewActivity( mWeakReference.get(), "", logOffUserUrl, "",
                    "spsdk", false, null, false, false);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 注册验证
     *
     * @param sid
     * @param validUserType
     */
    public void validUser(String sid, int validUserType) {
        // Uses the context stored by init, not one supplied by the caller.
        LoginHttp.validUser(mWeakReference.get(), sid, validUserType);
    }

    /**
     * 上报角色数据，1 创建角色 2 进入游戏，其余类型按等级提升记录
     *
     * @param context
     * @param gameData 带sid的参数，方便区分服务器
     */
    public void setGameData(Context context, GameData gameData) {
        // gameData must be non-null. It is logged and stored globally before the login check, so
        // the midnight timer and checkPaySys see it even when the report is skipped.
        Log.d("SPSDK", "_sid:" + gameData.getServerid() + " type:" + gameData.getDataType());
        DataManager.getInstance().setGlobalGameData(gameData);
        // 获取全局的用户信息
        UserBean userBean = DataManager.getInstance().getGlobalUserInfo();
        if (userBean == null) {
            Log.e("SPSDK", "需要登录后才能上报进服数据");
            return;
        }
        // Types 1 and 2 send a network report and restart the midnight timer. Every other type
        // only records a LevelUP access and makes no request.
        if (gameData.getDataType() == 1 || gameData.getDataType() == 2) {
            // 获取实名认证信息
            if (isSpChannel) { // 服务器渠道才有防沉迷
                AntiAddictionManager.getInstance().getCertificationInfo(context, "");
            }

            Map<String, Object> params = new HashMap<>();
            params.put("username", userBean.getUsername());
            params.put("_sid", gameData.getServerid());
            params.put("role", gameData.getRoleName());
            params.put("role_id", gameData.getRoleId());
            // Type 1 always reports level "0" and records createRole. Type 2 sends the role's own
            // level through the substitution below, so "15" goes out unchanged. getLevel must not
            // return null for type 2.
            if (gameData.getDataType() == 1) {
                params.put("role_level", "0");
                ApiAccessManager.getInstance().addApi("createRole");
            } else {
                String level = gameData.getLevel();
                // 等级为0时按1级上报
                params.put("role_level", level.equals("0") ? "1" : level);
                ApiAccessManager.getInstance().addApi("enterGame");
            }
            // The timer is restarted after every type 1 or 2 report, so the next midnight replay
            // uses the game data that is current when this call returns.
            ReportHttp.enterGame(context, params, gameData);
            // 处理每日挂机定时上报
            startDailyMidnightReport();
        } else {
            // 等级升级
            ApiAccessManager.getInstance().addApi("LevelUP");
        }
    }

    /**
     * 启动每日挂机0点上报定时器
     */
    private synchronized void startDailyMidnightReport() {
        // Cancelling first means repeated enter-game reports leave a single timer rather than one
        // per report.
        cancelDailyMidnightReport();
        scheduleNextMidnightReport();
        Log.d("SPSDK", "挂机每日0点上报定时器已启动");
    }

    /**
     * 安排下次0点执行的定时任务
     */
    private synchronized void scheduleNextMidnightReport() {
        // Game data is captured once, when the task is scheduled. The task replays that snapshot
        // at midnight even if newer data is set in between, unless a later report reschedules it.
        GameData gameData = DataManager.getInstance().getGlobalGameData();
        // 取消之前的定时器
        cancelDailyMidnightReport();

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // 如果当前时间已经过了今天的0点，设置为明天的0点
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            // Today's midnight is always at or before now, so this branch always runs and the
            // target becomes the next midnight. For example, at 22:30 the delay is 5,400,000 ms
            // and the log below shows 90 minutes.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        // Because the target is always the next midnight, the delay is positive and at most one
        // day.
        long delay = calendar.getTimeInMillis() - System.currentTimeMillis();

        // 创建定时任务
        mDailyReportTask = new TimerTask() {
            @Override
            public void run() {
                SpLogUtil.d("SPSDK", "挂机每日0点上报：执行进入游戏上报");
                // 执行进入游戏上报
                if (mWeakReference.get() != null && gameData != null) {
                    setGameData(mWeakReference.get(), gameData);
                }
                // 调度下次0点执行
                scheduleNextMidnightReport();
            }
        };

        // 创建新的定时器
        mDailyReportTimer = new Timer();
        // A new Timer is built on every schedule because a cancelled java.util.Timer cannot accept
        // further tasks.
        mDailyReportTimer.schedule(mDailyReportTask, delay);

        // Minutes are truncated by integer division, so a delay of 59,999 ms logs as 0.
        SpLogUtil.d("SPSDK", "下次0点上报将在 " + (delay / 1000 / 60) + " 分钟后执行");
    }

    /**
     * 取消每日挂机0点上报定时器
     */
    public synchronized void cancelDailyMidnightReport() {
        // Both fields are nulled, so repeated calls do nothing. Timer.cancel also discards any
        // task still queued on that timer.
        if (mDailyReportTimer != null) {
            mDailyReportTimer.cancel();
            mDailyReportTimer = null;
        }
        if (mDailyReportTask != null) {
            mDailyReportTask.cancel();
            mDailyReportTask = null;
        }
    }

    /**
     * 检测支付系统
     *
     * @param context
     * @param payCallback
     */
    public void checkPaySys(Context context, ComResultCallback<Integer> payCallback) {
        // Checks run in a fixed order, each with its own code. Missing game data shows 1002 and
        // throws. A missing user shows 1004. A server id that is empty or "-1" shows 1001. Only
        // after all three pass is the pay switch requested.
        GameData gameData = DataManager.getInstance().getGlobalGameData();
        UserBean userBean = DataManager.getInstance().getGlobalUserInfo();
        if (gameData == null) {
            ToastUtils.clientToastShort(context, "[错误码: 1002]游戏未能正常初始化,请重启游戏");
            throw new RuntimeException("请初始化SDK");
        }
        if (userBean == null) {
            ToastUtils.clientToastShort(context, "[错误码: 1004]无法获取渠道信息,请确认是否登陆");
            return;
        }
        if (TextUtils.isEmpty(gameData.getServerid()) || "-1".equals(gameData.getServerid())) {
            ToastUtils.clientToastShort(context, "[错误码: 1001]无法获取服务器信息,请重新登陆游戏");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("page", "game");
        params.put("postfix", "sdk_android_pay");
        params.put("name", "sdk_安卓支付");
        params.put("ver", XDevicesUtil.getVersionName(context));
        PurchaseHttp.paySwitch(context, params, new ComResultCallback<Integer>() {
            @Override
            public void onResult(Integer status) {
                // The username is checked only after the switch reply arrives, using the user
                // captured before the request. An empty name shows 1003 and payCallback is never
                // called.
                if (userBean.getUsername().isEmpty()) {
                    ToastUtils.clientToastLong(context, "您还没登陆,请登陆之后再支付[错误码: 1003]");
                    return;
                }
                payCallback.onResult(status);
            }
        });
    }

    /**
     * 统一下单，角色id为空
     *
     * @param context
     * @param price
     * @param extendInfo 透传信息
     * @param productId
     * @param productName
     * @param roleName
     * @param session_id
     * @param _sid
     * @param payCallback
     */
    public void channelPayOrder(Context context, String price, String extendInfo, String productId,
                                String productName, String roleName, String session_id, String _sid, PayCallback payCallback) {
        // Delegates with roleId set to "", so the order still carries a role_id key.
        channelPayOrder(context, price, extendInfo, productId, productName, roleName, "", session_id, _sid, payCallback);
    }


    /**
     * 统一下单，无扩展字段
     * @param context
     * @param price
     * @param extendInfo
     * @param productId
     * @param productName
     * @param role_name
     * @param roleId
     * @param session_id
     * @param _sid
     * @param payCallback
     */
    public void channelPayOrder(Context context, String price, String extendInfo, String productId,
                                String productName, String role_name, String roleId, String session_id, String _sid, PayCallback payCallback) {
        // Passes null extendParams, so only the fixed keys are sent.
        channelPayOrder(context, price, extendInfo, productId, productName, role_name, roleId, session_id, _sid, null, payCallback);
    }

    /**
     * 统一下单
     * @param price 金额
     * @param extendInfo  透传信息
     * @param productId
     * @param productName
     * @param extendParams  扩展字段key-value，可为null
     * @param payCallback 回调
     */
    public void channelPayOrder(Context context, String price, String extendInfo, String productId, String productName,
                                String role_name, String roleId, String session_id, String _sid,
                                Map<String, Object> extendParams, final PayCallback payCallback) {
        // productId is not placed in the request. It reaches only the PayOrder handed back on
        // success.
        Map<String, Object> params = new HashMap<>();
        params.put("_sid", _sid);
        params.put("amount", price);
        params.put("extra", extendInfo);
        params.put("product", productName);
        params.put("role_id", roleId);
        params.put("role_name", role_name);
        params.put("session_id", session_id);
        // Extra entries are copied after the fixed keys, so a key such as amount in extendParams
        // replaces the price argument.
        if (extendParams != null) {
            for (String key : extendParams.keySet()) {
                params.put(key, extendParams.get(key));
            }
        }

        PurchaseHttp.channelOrder(context, params, new SpRequest.ICallBack<JsonObject>() {
            @Override
            public void onSuccessful(Call call, JsonObject jsonObject) {
                Log.e("SPSDK", "channelOrder success: ");
                Log.e("SPSDK", jsonObject.toString());
                PayOrder payOrder = new PayOrder();
                // status must be present in the reply: Gson's JsonObject.get returns null
                // for a missing key, and calling getAsInt on null throws. A missing msg reads as "".
                int status = jsonObject.get("status").getAsInt();
                String msg = jsonObject.has("msg") && !jsonObject.get("msg").isJsonNull() ? jsonObject.get("msg").getAsString() : "";
                if (status == 0) {
                    // amount is reformatted through a double, so 6 becomes "6.0" and 6.5 stays
                    // "6.5". Status 7 is what this method returns on a successful order, with the
                    // message that channel payment is starting.
                    payOrder.setMoney(String.valueOf(Double.valueOf(jsonObject.get("amount").getAsDouble())));
                    payOrder.setOrderid(jsonObject.get("order_id").getAsString());
                    payOrder.setExtendInfo(extendInfo);
                    payOrder.setProductid(productId);
                    payOrder.setProductname(productName);
                    payOrder.setProductdesc("用于购买" + productName);
                    payOrder.setStatus(7);
                    payOrder.setMsg("获取支付信息成功,启动渠道支付");
                    payOrder.setResult(jsonObject.toString());
                    if (payCallback != null) {
                        payCallback.onResult(payOrder);
                    }
                } else {
                    // An empty server message is replaced with a generic parse-error text before
                    // it is returned with status 404.
                    if (TextUtils.isEmpty(msg)) {
                        msg = "数据解析错误,服务器返回的信息有误";
                    }
                    payOrder.setMsg(msg);
                    payOrder.setStatus(404);
                    Log.e("SPSDK_ERROR", msg);
                    if (payCallback != null) {
                        payCallback.onResult(payOrder);
                    }
                }
            }

            @Override
            public void onFailure(Call call, String errorMsg) {
                Log.e("SPSDK", "channelOrder error: " + errorMsg);
                PayOrder payOrder = new PayOrder();
                payOrder.setStatus(404);
                payOrder.setMsg("支付信息数据解析异常");
                // payCallback must be non-null on this path, which calls it without the null check
                // used on the success path.
                payCallback.onResult(payOrder);
            }
        }, JsonObject.class);
    }

    /**
     * 检测登录
     *
     * @param context
     * @param session_id
     * @param checkLoginCallback
     */
    public void checkLogin(Context context, String session_id, CheckLoginCallback checkLoginCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("session_id", session_id);
        LoginHttp.checkLogin(context, params, new SpRequest.ICallBack<LoginResp>() {
            @Override
            public void onFailure(Call call, String errorMsg) {
                Log.d("SPSDK", "checkLogin: " + errorMsg);
                checkLoginCallback.onFailure(errorMsg);
            }

            @Override
            public void onSuccessful(Call call, LoginResp loginResp) {
                Log.d("SPSDK", "checkLogin: " + loginResp.toString());
                // Both flags are forced false, so the response passed on never reports a
                // registration or a sent captcha, whatever the server returned.
                loginResp.setRegister(false);
                loginResp.setSend(false);
                checkLoginCallback.onSuccess(loginResp);
            }
        }, LoginResp.class);
    }

    /**
     * 发送验证码
     *
     * @param context
     * @param phone
     * @param phoneLoginCallback
     */
    public void sendCaptcha(Context context, String phone, PhoneLoginCallback phoneLoginCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", phone);
        params.put("send_captcha", 1);
        LoginHttp.sendCaptcha(context, params, new SpRequest.ICallBack<CaptchaBean>() {
            @Override
            public void onSuccessful(Call call, CaptchaBean captchaBean) {
                Log.d("SPSDK", "sendCaptcha: " + captchaBean.toString());
                // Success goes to sendCaptchaSuccess rather than onLoginSuccess, so one
                // PhoneLoginCallback can serve both this step and phoneLogin.
                phoneLoginCallback.sendCaptchaSuccess(captchaBean);
            }

            @Override
            public void onFailure(Call call, String errorMsg) {
                Log.d("SPSDK", "sendCaptcha: " + errorMsg);
                phoneLoginCallback.onFailure(errorMsg);
            }
        }, CaptchaBean.class);

    }

    /**
     * 普通账号登录
     *
     * @param context
     * @param username
     * @param password
     * @param userLoginCallback
     */
    public void login(Context context, String username, String password, UserLoginCallback userLoginCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        // The server's LoginResp goes straight to the callback; nothing is stored in DataManager
        // or preferences here.
        LoginHttp.login(context, params, new SpRequest.ICallBack<LoginResp>() {
            @Override
            public void onFailure(Call call, String errorMsg) {
                Log.d("SPSDK", "Login: " + errorMsg);
                userLoginCallback.onFailure(errorMsg);
            }

            @Override
            public void onSuccessful(Call call, LoginResp loginResp) {
                Log.d("SPSDK", "Login: " + loginResp.toString());
                userLoginCallback.onSuccess(loginResp);
            }
        }, LoginResp.class);
    }


    /**
     * 手机登录
     *
     * @param context
     * @param username
     * @param captcha
     * @param phoneLoginCallback
     */
    public void phoneLogin(Context context, String username, String captcha, PhoneLoginCallback phoneLoginCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("captcha", captcha);
        // The device IMEI is read from ConfigManager's private info for the application context,
        // which init refreshed through updateImei.
        params.put("device_imei", ConfigManager.getInstance().getPrivateInfo(ActivityManager.getInstance().getApplication()).getImei());
        LoginHttp.phoneLogin(context, params, new SpRequest.ICallBack<LoginResp>() {
            @Override
            public void onFailure(Call call, String errorMsg) {
                Log.d("SPSDK", "PhoneLogin: " + errorMsg);
                phoneLoginCallback.onFailure(errorMsg);
            }

            @Override
            public void onSuccessful(Call call, LoginResp loginResp) {
                Log.d("SPSDK", "PhoneLogin: " + loginResp.toString());
                phoneLoginCallback.onLoginSuccess(loginResp);
            }
        }, LoginResp.class);
    }

    /**
     * 盒子登陆
     *
     * @param context
     * @param boxLoginCallback
     */
    public void boxLogin(Context context, BoxLoginCallback boxLoginCallback) {
        // Uses the session id stored by an earlier login. The returned box user is cached in
        // DataManager before the callback runs, and refreshToken depends on that cache.
        String session_id = DataManager.getInstance().getSessionId();
        Map<String, Object> params = new HashMap<>();
        params.put("session_id", session_id);
        BoxHttp.boxLogin(context, params, new SpRequest.ICallBack<BoxUserBean>() {
            @Override
            public void onSuccessful(Call call, BoxUserBean boxUserBean) {
                Log.d("SPSDK", "boxLogin: " + boxUserBean.toString());
                DataManager.getInstance().setBoxUser(boxUserBean);
                boxLoginCallback.onSuccess(boxUserBean);
            }

            @Override
            public void onFailure(Call call, String errorMsg) {
                Log.d("SPSDK", "boxLogin: " + errorMsg);
                boxLoginCallback.onFailure(errorMsg);
            }
        }, BoxUserBean.class);
    }

    /**
     * 刷新token,更新缓存
     *
     * @param context
     */
    public void refreshToken(Context context, RefreshTokenCallback refreshTokenCallback) {
        Log.d("refresh_token", "refresh_token");
        BoxUserBean user = DataManager.getInstance().getBoxUser();
        // Without a cached box user the method returns, and the callback is never called.
        if (user == null) {
            return;
        }
        String token = DataManager.getInstance().getBoxUser().getAccessToken();
        Map<String, Object> params = new HashMap<>();
        // The access token goes both as a separate argument and as an Authorization entry in the
        // params.
        params.put("Authorization", token);
        BoxHttp.refreshToken(context, token, params, new SpRequest.ICallBack<BoxTokenBean>() {
            @Override
            public void onSuccessful(Call call, BoxTokenBean bean) {
                // An exception thrown from onSuccess is caught and reported through onFailure, so
                // one refresh can reach both callback methods.
                try {
                    refreshTokenCallback.onSuccess(bean);
                } catch (Exception e) {
                    Log.d("SPSDK", "refresh_token: " + e.getMessage());
                    refreshTokenCallback.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call call, String errorMsg) {
                Log.d("SPSDK", "refresh_token: " + errorMsg);
                refreshTokenCallback.onFailure(errorMsg);
            }
        }, BoxTokenBean.class);
    }


    /**
     * 注册
     *
     * @param context
     * @param username
     * @param password
     * @param registerCallback
     */
    public void register(Context context, String username, String password, RegisterCallback registerCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        // The reply passes through unchanged; no account state is stored on registration.
        LoginHttp.register(context, params, new SpRequest.ICallBack<RegisterBean>() {
            @Override
            public void onSuccessful(Call call, RegisterBean registerBean) {
                registerCallback.onSuccess(registerBean);
            }

            @Override
            public void onFailure(Call call, String errorMsg) {
                registerCallback.onFailure(errorMsg);
            }
        }, RegisterBean.class);
    }

    /**
     * 自助修改绑定手机
     *
     * @param context
     * @param step
     * @param phone
     * @param captcha
     * @param bandingPhoneCallback
     */
    public void bandingPhone(Context context, int step, String phone, String captcha, BandingPhoneCallback bandingPhoneCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("captcha", captcha);
        // step is handed to CustomHttp as it is. Phone and captcha are sent whatever the step.
        CustomHttp.bandingPhone(context, step, params, new SpRequest.ICallBack<BaseBean>() {
            @Override
            public void onSuccessful(Call call, BaseBean baseBean) {
                bandingPhoneCallback.onBandingSuccess(baseBean);
            }

            @Override
            public void onFailure(Call call, String errorMsg) {
                bandingPhoneCallback.onFailure(errorMsg);
            }
        }, BaseBean.class);
    }

    /**
     * 获取绑定手机的验证码
     *
     * @param context
     * @param type
     * @param phone
     * @param bandingPhoneCallback
     */
    public void getCaptcha(Context context, int type, String phone, BandingPhoneCallback bandingPhoneCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // type goes to CustomHttp unchanged. A successful reply uses sendCaptchaSuccess on the
        // same callback interface that bandingPhone reports through.
        CustomHttp.GetCaptcha(context, type, params, new SpRequest.ICallBack<BandingCaptchaBean>() {
            @Override
            public void onSuccessful(Call call, BandingCaptchaBean captchaBean) {
                bandingPhoneCallback.sendCaptchaSuccess(captchaBean);

            }

            @Override
            public void onFailure(Call call, String errorMsg) {
                bandingPhoneCallback.onFailure(errorMsg);
            }
        }, BandingCaptchaBean.class);
    }

    /**
     * 校验验证码
     *
     * @param context
     * @param phone
     * @param captcha
     * @param nativeCallback
     */
    public void checkCaptcha(Context context, String phone, String captcha, NativeCallback nativeCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("captcha", captcha);
        // Unlike the other captcha checks, this one reports through NativeCallback, passing the
        // raw BaseBean on success.
        CustomHttp.checkCaptcha(context, params, new SpRequest.ICallBack<BaseBean>() {
            @Override
            public void onSuccessful(Call call, BaseBean baseBean) {
                nativeCallback.onResult(baseBean);
            }

            @Override
            public void onFailure(Call call, String errorMsg) {
                nativeCallback.onError(errorMsg);
            }
        }, BaseBean.class);
    }


    /**
     * 发送身份信息
     *
     * @param context
     * @param name
     * @param id_card
     * @param sendIDCallback
     */
    public void sendIdCard(Context context, String name, String id_card, SendIDCallback sendIDCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("id_card", id_card);
        // The RealNameBean reply is not stored here, so DataManager's cert bean stays unchanged
        // until getCertificationInfo runs again.
        CustomHttp.bandingIDCard(context, params, new SpRequest.ICallBack<RealNameBean>() {
            @Override
            public void onSuccessful(Call call, RealNameBean realNameBean) {
                sendIDCallback.onSuccess(realNameBean);
            }

            @Override
            public void onFailure(Call call, String errorMsg) {
                sendIDCallback.onFailure(errorMsg);
            }
        }, RealNameBean.class);
    }

    /**
     * 修改密码
     *
     * @param context
     * @param old_password
     * @param new_password
     * @param recoverPasswordCallback
     */
    public void recoverPassword(Context context, String old_password, String new_password, RecoverPasswordCallback recoverPasswordCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("old_password", old_password);
        // The new password is sent under the key password and the old one under old_password.
        params.put("password", new_password);
        CustomHttp.recoverPassword(context, params, new SpRequest.ICallBack<BaseBean>() {
            @Override
            public void onSuccessful(Call call, BaseBean baseBean) {
                recoverPasswordCallback.onSuccess(baseBean);
            }

            @Override
            public void onFailure(Call call, String errorMsg) {
                recoverPasswordCallback.onFailure(errorMsg);
            }
        }, BaseBean.class);
    }

    /**
     * 获取二维码
     *
     * @param context
     * @param qrCodeLoginCallback
     */
    public void getQrCode(Context context, QrCodeLoginCallback qrCodeLoginCallback) {
        CodeLoginHttp.getQrCode(context, new SpRequest.ICallBack<QrCodeBean>() {
            @Override
            public void onSuccessful(Call call, QrCodeBean qrCodeBean) {
                // A delivered reply with a non-zero status is treated as a failure and its msg is
                // forwarded, so the caller sees both server and transport errors through
                // onFailure.
                if (qrCodeBean.getStatus() == 0) {
                    qrCodeLoginCallback.onGetCodeSuccess(qrCodeBean);
                } else {
                    Log.d("SPSDK", "getQrCode: " + qrCodeBean.toString());
                    qrCodeLoginCallback.onFailure(qrCodeBean.getMsg());
                }

            }

            @Override
            public void onFailure(Call call, String errorMsg) {
                qrCodeLoginCallback.onFailure(errorMsg);

            }
        }, QrCodeBean.class);
    }

    /**
     * 二维码登录
     *
     * @param context
     * @param qrCodeLoginCallback
     */
    public void qrCodeLogin(Context context, String wsk_url, QrCodeLoginCallback qrCodeLoginCallback) {
        // Opens a socket on the shared WsHttp instance. Authorization arrives as later messages
        // rather than as a single reply.
        WsHttp.getInstance().socketConnect(context, wsk_url, new WsStatusListener() {
            @Override
            public void onOpen(Response response) {
                super.onOpen(response);
            }

            @Override
            public void onMessage(String text) {
                super.onMessage(text);
                try {
                    JSONObject jsonObject = new JSONObject(text);
                    // optInt returns 0 when status is missing, so a message without status is also
                    // parsed as user data. Non-zero statuses are ignored without any callback.
                    if (jsonObject.optInt("status") == 0) {//获取到数据
                        // Field names are matched in underscore form, so a JSON key user_name
                        // fills a Java field userName.
                        Gson gson = new GsonBuilder().setFieldNamingStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                        QrUserBean qrUserBean = gson.fromJson(text, QrUserBean.class);
                        Log.d("SPSDK", "授权信息已返回..");
                        qrCodeLoginCallback.onLoginSuccess(qrUserBean);
                    }
                } catch (Exception e) {
                    // Parse errors are only printed; for that message the callback receives
                    // neither success nor failure.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, Response response) {
                super.onFailure(t, response);
                // Only the throwable's message is forwarded; the socket response is not passed on.
                qrCodeLoginCallback.onFailure(t.getMessage());
            }
        });
    }

    /**
     * 发送确认码
     *
     * @param context
     * @param order_id
     */
    public void sendAck(Context context, String order_id) {
        // context is unused. The ack goes over whatever socket WsHttp currently holds, so it must
        // follow qrCodeLogin or wsPayCallback.
        WsHttp.getInstance().sendAck(order_id);
    }

    /**
     * 支付回调
     *
     * @param context
     * @param wsk_url
     * @param wsPayCallback
     */
    public void wsPayCallback(Context context, String wsk_url, WsPayCallback wsPayCallback) {
        // Shares the WsHttp socket with qrCodeLogin. Opening is recorded as the
        // WebSocket_connected API access.
        WsHttp.getInstance().socketConnect(context, wsk_url, new WsStatusListener() {
            @Override
            public void onOpen(Response response) {
                super.onOpen(response);
                Log.d("SPSDK", "wsPay Open.");
                // 支付回调进行埋点
                ApiAccessManager.getInstance().addApi("WebSocket_connected");
            }

            @Override
            public void onMessage(String text) {
                super.onMessage(text);
                try {
                    JSONObject jsonObject = new JSONObject(text);
                    int status = jsonObject.optInt("status");
                    // Both fields use optInt, so a missing key reads as 0. For example,
                    // {"status":0} with no ws_id triggers onPaymentRecoverySuccess and then
                    // onPaySuccess, while {"ws_id":2,"status":1} triggers neither.
                    int ws_id = jsonObject.optInt("ws_id");

                    if (ws_id == 1 || ws_id == 0) {
                        wsPayCallback.onPaymentRecoverySuccess(text);
                    }
                    // The has check means a message without status never counts as a paid order,
                    // even though optInt returned 0 for it.
                    if (jsonObject.has("status")) {
                        if (status == 0) {//支付成功
                            wsPayCallback.onPaySuccess(text);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMessage(ByteString bytes) {
                super.onMessage(bytes);
            }

            @Override
            public void onClosed(int code, String reason) {
                super.onClosed(code, reason);
            }

            @Override
            public void onFailure(Throwable t, Response response) {
                super.onFailure(t, response);
                // Only the throwable's message reaches the pay callback; close events and binary
                // messages are passed to the base listener only.
                wsPayCallback.onFailure(t.getMessage());
            }
        });
    }

    /**
     * 验证二维码
     *
     * @param context
     * @param qrcode_uid
     * @param qrcodeVerifyCallback
     * @param is_auth
     */
    public void verifyQrcode(Context context, String qrcode_uid, VerifyQrcodeCallback qrcodeVerifyCallback, boolean is_auth) {
        Map<String, Object> params = new HashMap<>();
        params.put("qrcode_uid", qrcode_uid);
        // is_auth is sent only when true; false is expressed by leaving the key out.
        if (is_auth) {
            params.put("is_auth", true);
        }
        CodeLoginHttp.verifyQrcode(context, params, new SpRequest.ICallBack<BaseBean>() {
            @Override
            public void onSuccessful(Call call, BaseBean baseBean) {
                qrcodeVerifyCallback.onSuccess(baseBean);
            }

            @Override
            public void onFailure(Call call, String errorMsg) {
                qrcodeVerifyCallback.onFailure(errorMsg);
            }
        }, BaseBean.class);
    }

    /**
     * 获取实名，或者初始化获取
     */
    public void getCertificationInfo(Context context, String amount, CerInfoCallback callback) {
        // amount is omitted when empty or null. The session id is always sent and is null before
        // login.
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(amount))
            params.put("amount", amount);
        params.put("session_id", DataManager.getInstance().getSessionId());
        AuthHttp.getCertification(context, params, new SpRequest.ICallBack<CertificationBean>() {
            @Override
            public void onSuccessful(Call call, CertificationBean certificationBean) {
                // Statuses are remapped for the caller. -1 becomes 12 for the 未登录 message and 13
                // otherwise. 0 becomes 11 for adults and 10 for minors. A transport failure stores
                // 9. Any other server status returns with no callback and nothing stored.
                int status = certificationBean.getStatus();
                if (status == -1) {
                    CertificationBean certBean1 = new CertificationBean();
                    if ("未登录".equals(certificationBean.getMsg())) {
                        certBean1.setMsg("未登录");
                        certBean1.setStatus(12);
                    } else {
                        if (certificationBean.getMsg() != null) {
                            certBean1.setMsg(certificationBean.getMsg());
                        }
                        certBean1.setStatus(13);
                    }
                    // DataManager keeps the original -1 response while the caller gets the
                    // remapped copy, so the two differ in status.
                    DataManager.getInstance().setCertBean(certificationBean);
                    if (callback != null) {
                        callback.onSuccess(certBean1);
                    }
                    return;
                }
                if (status != 0) return;
                int age = certificationBean.getAge();
                int isAdult = certificationBean.getIsAdult();
                Log.d("SPSDK", "年龄：" + age + " isAdult: " + isAdult);
                // An isAdult value other than 0 or 1 leaves status 0 in place.
                if (isAdult == 1) {//成年
                    certificationBean.setStatus(11);
                } else if (isAdult == 0) {
                    certificationBean.setStatus(10);
                }

                DataManager.getInstance().setCertBean(certificationBean);
                if (callback != null) {
                    callback.onSuccess(certificationBean);
                }
            }

            @Override
            public void onFailure(Call call, String errorMsg) {
                // The log keeps only ASCII letters and digits, so "超时 timeout 5s" logs as
                // "timeout5s". The full text still goes into the stored bean and onFail.
                Log.e("SPSDK_ERROR", "获取年龄失败: " + errorMsg.replaceAll("[^a-zA-Z0-9]", ""));
                CertificationBean certBean = new CertificationBean();
                certBean.setStatus(9);
                certBean.setAge(0);
                certBean.setMsg(errorMsg);
                DataManager.getInstance().setCertBean(certBean);
                // callback must be non-null on this path; the success path checks for null but
                // this one does not.
                callback.onFail(errorMsg);
            }
        }, CertificationBean.class);
    }

    /**
     * 上报行为
     *
     * @param context
     * @param behavior_time 时间戳
     * @param isLogin       是否登录
     */
    public void BehaviorHttp(Context context, String behavior_time, boolean isLogin) {
        Map<String, Object> params = new HashMap<>();
        params.put("behavior_time", behavior_time);
        // Both outcomes are ignored, so the result of the behaviour report never reaches the
        // caller.
        BehaviorHttp.upBehavior(context, params, isLogin, new SpRequest.ICallBack<String>() {
            @Override
            public void onSuccessful(Call call, String s) {

            }

            @Override
            public void onFailure(Call call, String errorMsg) {

            }
        });
    }

    /**
     * 获取图片验证码
     *
     * @param context
     */
    public void getImgCode(Context context, GetImgCallBack getImgCallBack) {
        // The callback goes to LoginHttp as it is; nothing is adapted here.
        LoginHttp.getImaCaptcha(context, getImgCallBack);
    }

    /**
     * 核对验证码、找回密码
     *
     * @param context
     * @param step            0 提交手机验证码 2 提交新密码和code
     * @param username        手机号
     * @param password        新密码
     * @param code            验证码或者安全码
     * @param captcha         手机验证码
     * @param verifyCallBack
     */
    public void verifyCaptcha(Context context, String step, String username, String password, String code, String captcha, VerifyCaptchaCallBack verifyCallBack) {
        Map<String, Object> params = new HashMap<>();
        // step must be non-null. "0" adds only captcha, and "2" adds password and code. Any other
        // step, such as "1", sends just step, username and type. type is always phone.
        if (step.equals("0")) {
            params.put("captcha", captcha);
        } else if (step.equals("2")) {
            params.put("password", password);
            params.put("code", code);
        }
        params.put("step", step);
        params.put("username", username);
        params.put("type", "phone");
        LoginHttp.checkCaptcha(context, params, new SpRequest.ICallBack<BaseBean>() {
            @Override
            public void onSuccessful(Call call, BaseBean baseBean) {
                verifyCallBack.onSuccess(baseBean);
            }

            @Override
            public void onFailure(Call call, String errorMsg) {
                verifyCallBack.onFailure(errorMsg);
            }
        }, BaseBean.class);
    }

    public void authLogin(Context context, String cpName, Map<String, Object> params, AuthLoginCallback authLoginCallback) {
        // cpName is passed alongside the params to the auth request. The reply goes to the
        // callback unchanged, and no session is stored here.
        AuthHttp.syAuthLogin(context, params, cpName, new SpRequest.ICallBack<LoginResp>() {
            @Override
            public void onSuccessful(Call call, LoginResp loginResp) {
                authLoginCallback.onLoginSuccess(loginResp);
            }

            @Override
            public void onFailure(Call call, String errorMsg) {
                authLoginCallback.onFailure(errorMsg);
            }
        }, LoginResp.class);
    }

    /**
     * 获取代金券
     *
     * @param context
     * @param voucherCallback
     */
    public void getIsHadVoucher(Context context, VoucherCallback voucherCallback) {
        Map<String, Object> params = new HashMap<>();
        // The version comes from the app's version name, and json 1 is sent with every voucher
        // query together with the current session id.
        params.put("version", XDevicesUtil.getVersionName(context));
        params.put("json", 1);
        params.put("session_id", DataManager.getInstance().getSessionId());
        CustomHttp.getIsHadVoucher(context, params, new SpRequest.ICallBack<VoucherBean>() {
            @Override
            public void onSuccessful(Call call, VoucherBean voucherBean) {
                voucherCallback.onSuccess(voucherBean);
            }

            @Override
            public void onFailure(Call call, String errorMsg) {
                voucherCallback.onFailure(errorMsg);
            }
        }, VoucherBean.class);
    }

    /**
     * The session id is added only when non-empty, so notices can also be requested before login.
     * type is sent only when it is 3; any other value leaves the key out.
     */
    public void gameAnnouncement(Context mActivity, String game_id, int type, NoticeCallback noticeCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", game_id);
        params.put("version", XDevicesUtil.getVersionName(mActivity));
        params.put("json", 1);
        // 有会话ID时带上会话ID参数
        String sessionId = DataManager.getInstance().getSessionId();
        if (!TextUtils.isEmpty(sessionId)) {
            params.put("session_id", sessionId);
        }
        if (type == 3) {
            params.put("type", type);
        }
        CustomHttp.gameAnnouncement(mActivity, params, new SpRequest.ICallBack<NoticeBean>() {
            @Override
            public void onSuccessful(Call call, NoticeBean baseBean) {
                noticeCallback.onSuccess(baseBean);
            }

            @Override
            public void onFailure(Call call, String errorMsg) {
                noticeCallback.onFailure(errorMsg);
            }
        }, NoticeBean.class);
    }
}
