/*
 * Loads the two asset property maps (SDK base config and game config) once in initConfig and keeps
 * them in static fields. It then derives flags and values from them: the server base URL, review,
 * debug, self-run channel and emulator state. It also gathers device details into a shared
 * PrivateInfo, but only after the user has accepted the privacy terms, and it gives out a stable
 * device id. That id is looked up in memory first, then in preferences, then from the OAID module,
 * and is finally a random UUID, which is saved for later runs. initConfig must run before the
 * config getters and before getOaid can read or save preferences.
 */
package com.sp.common.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sp.base.utils.CryptoUtil;
import com.sp.base.utils.EmulatorDetector;
import com.sp.base.utils.XDevicesUtil;
import com.sp.base.utils.XPreferenceUtil;
import com.sp.common.constants.HttpConstant;
import com.sp.common.entity.PrivateInfo;
import com.sp.common.mod.interfaces.IOaidMod;
import com.sp.common.utils.SpLogUtil;
import com.sp.common.utils.XResourceUtil;
import com.sp.host.utils.SpConfig;
import com.sp.sdk.core.MasterAPI;

import java.util.Map;
import java.util.UUID;

/**
 * @describe 配置管理类
 */

public class ConfigManager {

    /**
     * Lazily created singleton using double-checked locking on the class.
     */
    private static volatile ConfigManager instance;

    /**
     * Overrides the key that initOther reads from a string resource. A value set before initConfig
     * is replaced when initConfig runs.
     */
    public void setENCRYPT_KEY(String ENCRYPT_KEY) {
        this.ENCRYPT_KEY = ENCRYPT_KEY;
    }

    private Context mContext;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }


    private boolean isReview = false;
    /**
     * Overwritten in initOther by the string resource named in that method.
     */
    private String ENCRYPT_KEY = "1234567890123456";

    private boolean isSpChannel = false;
    private boolean isEmulator = false;

    private boolean isDebug = false;

    private ConfigManager() {
    }

    /**
     * Static and shared by all callers. It is filled by initPrivateInfo, holding device details
     * only once the privacy terms are accepted, so before that it is null.
     */
    private static PrivateInfo mPrivateInfo;


    // 缓存OAID
    private static volatile String mCachedOaid;

    /**
     * The SP_CHANNEL game config value as it was when initConfig ran; it stays "" if the key is
     * missing.
     */
    private String oriChannel = "";
    /**
     * 初始化
     */
    public void initConfig(Context context) {
        // Missing asset files stop startup with a RuntimeException. Steps then run in a fixed
        // order: base config, game config, original channel, other flags (the emulator flag among
        // them, which private info reads), private info, then legacy parameters.
        SpLogUtil.d("ConfigManager 获取配置");
        mContext = context.getApplicationContext();
        mSdkBaseConfig = SpConfig.getSdkBaseConfig(context);
        if (mSdkBaseConfig == null) {
            throw new RuntimeException("文件'plugin_config.properties'未找到,请添加该文件至Assets目录下");
        }

        mGameConfig = SpConfig.getGameConfig(context);
        if (mGameConfig == null) {
            throw new RuntimeException("文件'game_config.properties'未找到,请添加该文件至Assets目录下");
        }
        SpLogUtil.d("SDK", mGameConfig.toString());

        oriChannel = getGameConfigByKey("SP_CHANNEL", "");

        // 其他参数获取
        initOther(context);
        // 隐私数据获取
        initPrivateInfo(context);
        // 还原老版参数
        initOld(context);
    }



    /**
     * 还原老版参数
     */
    private void initOld(Context context) {
        // Missing keys copy "" into the MasterAPI game parameters, since the one-argument lookup
        // defaults to an empty string.
        String gsChannelCode = getGameConfigByKey("GS_CHANNEL_CODE");
        MasterAPI.getInstance().getGameParams().setGsChannelCode(gsChannelCode);
        String gameId = getGameConfigByKey("GAME_ID");
        MasterAPI.getInstance().getGameParams().setGameId(gameId);
    }

    /**
     * 其他参数获取
     */
    private void initOther(Context context) {

        // The base URL is decrypted from the SDK_URL entry, using a key stored as a string
        // resource, and is written into the global HttpConstant field.
        HttpConstant.BASE_URL = CryptoUtil.decryptBase64(mSdkBaseConfig.get("SDK_URL"), XResourceUtil.getStringByName(context, "dec_domain_key"));
        // Only the exact string "0" marks the self-run channel. A missing key leaves the flag
        // false.
        this.isSpChannel = "0".equals(mGameConfig.get("SDK_CHANNEL"));
        this.ENCRYPT_KEY = XResourceUtil.getStringByName(context, "pupu_client_id");
        String value = mGameConfig.get("IS_REVIEW");
        // Review mode is on only for the exact value "1". Debug below is treated the same way,
        // defaulting to "0".
        isReview = value != null && value.equals("1");

        isEmulator = EmulatorDetector.with(context)
                .setDebug(false)
                .setCheckQumeProps(true).detect();


        if ("1".equals(getGameConfigByKey("IS_DEBUG", "0"))) {
            this.isDebug = true;
        }
    }


    /**
     * 隐私数据获取
     */
    public void initPrivateInfo(Context context) {

        // 检测用户是否同意隐私协议
        boolean isAgreePrivate = XPreferenceUtil.getPreference(context, "isAgreeLoginScheme", false);
        // Consent is read from the isAgreeLoginScheme preference. Without it, no device details
        // are read at all.
        if (isAgreePrivate) {

            SpLogUtil.d("获取隐私参数");
            // 获取设备型号
            String deviceName = XDevicesUtil.getPhoneModel();

            // 获取系统版本
            String deviceVersion = "Android " + XDevicesUtil.getSysVersion();

            // 获取运营商
            String carrier = String.valueOf(XDevicesUtil.getCarrierType(context));

            // 获取CPU
            String cpu = XDevicesUtil.getCpuName();

            // 获取网络状态
            String networkType = XDevicesUtil.buildNetworkState(context);

            mPrivateInfo = new PrivateInfo();
            mPrivateInfo.setPhoneModel(deviceName);
            mPrivateInfo.setSysVersion(deviceVersion);
            mPrivateInfo.setDeviceIsp(carrier);
            mPrivateInfo.setCpuInfo(cpu);
            mPrivateInfo.setNetworkState(networkType);

            // Copies the device id into the new PrivateInfo. It must run after mPrivateInfo is
            // assigned, because updateImei writes into it.
            getInstance().updateImei();

        } else {
            SpLogUtil.d("没有同意隐私协议，不获取隐私参数");
            // An empty object instead of null, so later calls such as updatePrivateInfo have an
            // instance to work on.
            mPrivateInfo = new PrivateInfo();
        }
    }


    /**
     * 判断 OAID 是否为空或异常
     *
     * @param oaid OAID值
     * @return 是否为空或异常
     */
    private boolean isOaidEmpty(String oaid) {
        // Empty values and the all-zero UUID form count as no OAID.
        if (TextUtils.isEmpty(oaid) || oaid.equals("00000000-0000-0000-0000-000000000000")) {
            return true;
        }
        // A value made of one repeated character also counts as empty. For "aaaa", the length 4
        // equals the count of 'a', 4, so it is rejected; "ab12" has one 'a' against length 4 and
        // is kept.
        if (!oaid.isEmpty() && oaid.length() == countOccurrences(oaid.toCharArray(), oaid.charAt(0))) {
            return true;
        }
        return false;
    }

    /**
     * 统计字符串中相同字符的数量
     *
     * @param chars     字符数组
     * @param character 要统计的字符
     * @return 字符数量
     */
    private static int countOccurrences(char[] chars, char character) {
        // Linear count over the array; used only to compare against the string's length.
        int count = 0;
        for (char ch : chars) {
            if (ch == character) {
                count++;
            }
        }
        return count;
    }

    /**
     * Skipped when the emulator flag is set. Otherwise the id from getOaid, which is cached after
     * its first call, is stored as the IMEI field of PrivateInfo.
     */
    public void updateImei() {
        // 模拟器不获取 imei
        if (isEmulator){
            return;
        }

        if ("".equals(getOaid())) return;

        SpLogUtil.d("updateImei oaid: " + getOaid());
        mPrivateInfo.setImei(getOaid());
    }


    /**
     * Lookup order: memory cache, then the SPDeviceId preference, then the OAID module, then a
     * random UUID. Without a context the preference is neither read nor written. The static cache
     * still keeps the result, so that id lasts for the rest of the process.
     */
    public String getOaid() {
        // 如果内存中已有缓存的OAID，直接返回
        if (mCachedOaid != null) {
            return mCachedOaid;
        }
        // 否则检查SharedPreferences中是否有存储的OAID
        String oaid = (mContext != null) ?
                (String) XPreferenceUtil.getPreference(mContext, "SPDeviceId", "") : "";
        if (TextUtils.isEmpty(oaid)) {
            // 没有缓存，则调用ModManager获取OAID
            IOaidMod oaidMod = ModManager.getOaidMod();
            String advertisingId = (oaidMod != null) ? oaidMod.getOaId() : "";
            // A rejected or missing OAID (including no module, which gives "") is replaced by a
            // random UUID. The value is saved below, so later runs reuse it instead of generating
            // a new one.
            if (isOaidEmpty(advertisingId)) {
                // 如果OAID为空，则生成一个UUID并记录日志
                oaid = UUID.randomUUID().toString();
                Log.i("SPSDK", "Generated new uuid as oaid: " + oaid);
            } else {
                // 否则使用获取的OAID，并记录日志
                oaid = advertisingId;
                Log.i("SPSDK", "Using valid oaid: " + oaid);
            }
            // 如果mContext不为空，则保存OAID到SharedPreferences
            if (mContext != null) {
                XPreferenceUtil.savePreference(mContext, "SPDeviceId", oaid);
            }
        } else {
            // 如果SharedPreferences中有缓存的OAID，则记录日志并使用它
            Log.i("SPSDK", "Using cached oaid: " + oaid);
        }
        // 将获取到的OAID缓存到静态变量中，并返回
        mCachedOaid = oaid;
        return mCachedOaid;
    }

    /**
     * 返回隐私参数
     */
    public PrivateInfo getPrivateInfo(Context context) {
        // Refreshes the network state first, so each caller gets a current value while the other
        // fields stay as initPrivateInfo set them.
        updatePrivateInfo(context);
        return mPrivateInfo;
    }

    /**
     * Only the network state is refreshed, and only with consent. It writes into the object
     * initPrivateInfo created.
     */
    public void updatePrivateInfo(Context context) {
        boolean isAgreePrivate = XPreferenceUtil.getPreference(context, "isAgreeLoginScheme", false);
        if (isAgreePrivate) {
            String networkType = XDevicesUtil.buildNetworkState(context);
            mPrivateInfo.setNetworkState(networkType);
        }
    }


    public String getEncryptKey() {
        return ENCRYPT_KEY;
    }

    public boolean isSpChannel() {
        return isSpChannel;
    }

    public boolean isReview() {
        return isReview;
    }

    public static Map<String, String> getSdkBaseConfig() {
        return mSdkBaseConfig;
    }

    public static Map<String, String> getGameConfig() {
        return mGameConfig;
    }

    public static String getBaseConfigValueByKey(String key) {
        return getBaseConfigValueByKey(key, "");
    }

    /**
     * If initConfig has not run, the map is null. The exception that follows is caught, and def is
     * returned, as it is for a missing key.
     */
    public static String getBaseConfigValueByKey(String key, String def) {
        try {
            if (mSdkBaseConfig.get(key) == null) {
                return def;
            }
            return mSdkBaseConfig.get(key);
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }

    public static String getGameConfigByKey(String key) {
        return getGameConfigByKey(key, "");
    }

    public String getOriChannel() {
        return oriChannel;
    }

    /**
     * Only keys that already exist in the loaded game config are replaced; new keys are ignored.
     */
    public static void setGameConfigByKey(String key, String val) {
        if (mGameConfig.containsKey(key)) mGameConfig.put(key, val);
    }

    /**
     * Same fallback rules as getBaseConfigValueByKey: a null map or a missing key both give def.
     */
    public static String getGameConfigByKey(String key, String def) {
        try {
            if (mGameConfig.get(key) == null) {
                return def;
            }
            return mGameConfig.get(key);
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }


    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    /**
     * Filled only by initConfig and shared statically by all callers.
     */
    private static Map<String, String> mSdkBaseConfig;
    private static Map<String, String> mGameConfig;
}
