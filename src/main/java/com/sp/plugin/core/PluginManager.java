/*
 * Chooses and loads the plugin APK. loadPlugin compares the stored latest version with the default
 * plugin version and loads the stored APK only when it is newer, exists and passes ApkTools
 * validation; otherwise, or when that load fails, switchToDefaultPlugin copies the bundled asset
 * APK into private storage and loads it. tryLoadPlugin releases native libraries beside the APK,
 * builds an ApkClassLoader, merges host and plugin resources, and initializes manifest components.
 * Progress is recorded in the "share_date" preferences: current version, previous version, class
 * loader build time and plugin type.
 */
package com.sp.plugin.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.sp.plugin.core.loader.ApkClassLoader;
import com.sp.plugin.core.manifest.AndroidManifestInfo;
import com.sp.plugin.core.manifest.AndroidManifestParser;
import com.sp.plugin.core.resources.MixResources;
import com.sp.plugin.core.resources.SuperHostResources;
import com.sp.plugin.core.tool.ApkTools;
import com.sp.plugin.core.tool.PluginLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PluginManager {

    /**
     * Lazy singleton: the context from the first getInstance call is kept and later context
     * arguments are ignored.
     */
    private static PluginManager sInstance;
    private Context mContext;
    private String mPluginPath;
    private final String TAG = "PluginManager";
    /**
     * Values written under KEY_CURRENT_PLUGIN_TYPE.
     */
    private static final int PLUGIN_TYPE_ONLINE = 0;
    private static final int PLUGIN_TYPE_DEFAULT = 1;

    // 默认兜底插件名
    private String defaultPluginApkName = "default_plugin.apk";

    public static final String SP_PLUGIN_CONFIG = "share_date";

    private static final String KEY_CURRENT_PLUGIN_TYPE = "current_plugin_type";

    private static final String KEY_HOTTER_CONSUMING = "hotter_consuming";

    private PluginManager(Context context) {
        mContext = context;
    }

    public static PluginManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PluginManager(context);
        }
        return sInstance;
    }

    public Plugin loadPlugin() {
        PluginLog.d("开始加载插件");

        // Runs before the version and name lookups below, which read from the same
        // PluginMultiSdkManager instance.
        PluginMultiSdkManager.getInstance().initMultiSdk(mContext);

        Plugin plugin = null;
        SharedPreferences sp = mContext.getSharedPreferences(SP_PLUGIN_CONFIG, Context.MODE_PRIVATE);
        // -1 when no version was ever stored; e.g. stored 5 against default 3 selects
        // pupu_plugin_5.apk, while -1 always falls to the default.
        int needPluginVersion = sp.getInt("plugin_latest_version", -1);

        // 默认插件版本号
        int headerPluginVersion = PluginMultiSdkManager.getInstance().getDefaultPluginVersion();

        PluginLog.d("默认插件: " + headerPluginVersion + ", 上次插件: " + needPluginVersion);

        // 接口下发高于默认插件时才使用接口
        if (needPluginVersion > headerPluginVersion) {
            String path = generateConfigPluginPath(needPluginVersion);
            File pluginConfig = new File(path);
            if (pluginConfig.exists() && isApkValid(path)) {
                PluginLog.i("使用下发的插件: " + needPluginVersion + ", " + path);
                int cur = sp.getInt("plugin_current_version", -1);
                PluginLog.d("当前插件: " + cur + ", 即将加载的插件: " + needPluginVersion);
                mPluginPath = path;
                // When the version changes, the previous current version (-1 on first run) is
                // saved as a string under "hotter_hotter_effect".
                if (needPluginVersion != cur) {
                    sp.edit().putString("hotter_hotter_effect", "" + cur).apply();
                }

                // Written before the load is tried; if loading fails, switchToDefaultPlugin
                // overwrites it with the default version.
                sp.edit().putInt("plugin_current_version", needPluginVersion).apply();
                plugin = tryLoadPlugin(mPluginPath);
            }
        }

        // 加载失败, 尝试加载assets默认包
        if (plugin == null) {
            // Reached when the stored version is not newer, the file is missing or invalid, or
            // tryLoadPlugin returned null.
            plugin = switchToDefaultPlugin();
        }

        return plugin;
    }

    public Plugin switchToDefaultPlugin() {
        PluginLog.i("切换到兜底插件");
        // Asset name becomes the configured default name plus ".apk"; with none configured it
        // stays default_plugin.apk.
        if (!TextUtils.isEmpty(PluginMultiSdkManager.getInstance().getDefaultPlugin())) {
            defaultPluginApkName = PluginMultiSdkManager.getInstance().getDefaultPlugin() + ".apk";
        }
        // Recopied on every call, replacing the earlier copy; if the asset cannot be opened the
        // path is null, new File(null) throws inside tryLoadPlugin, and its catch returns null.
        mPluginPath = copyAssetPlugin(defaultPluginApkName, "plugin");
        SharedPreferences sp = mContext.getSharedPreferences(SP_PLUGIN_CONFIG, Context.MODE_PRIVATE);
        int version = PluginMultiSdkManager.getInstance().getDefaultPluginVersion();
        sp.edit().putInt("plugin_current_version", version).apply();
        Plugin plugin = tryLoadPlugin(mPluginPath);
        // Must come after tryLoadPlugin, which writes PLUGIN_TYPE_ONLINE on any success, including
        // this default load.
        sp.edit().putInt(KEY_CURRENT_PLUGIN_TYPE, PLUGIN_TYPE_DEFAULT).apply();
        if (plugin != null) {
            Log.i(TAG, "已成功切换到兜底插件");
        } else {
            Log.e(TAG, "兜底插件加载失败，请检查 asset 文件");
        }
        return plugin;
    }

    // ================== 插件加载逻辑 ==================

    private Plugin tryLoadPlugin(String pluginPath) {
        // Returns a fully populated Plugin, or null on any exception, which loadPlugin treats as
        // the signal to fall back.
        try {
            Log.i(TAG, "尝试加载插件: " + pluginPath);
            Plugin plugin = new Plugin();
            plugin.setPluginPath(pluginPath);

            // 1. 初始化 ClassLoader
            File dexDir = mContext.getDir("plugin-opti", 0);
            // Directory for optimized dex output, created by getDir if needed.
            Log.i(TAG, "plugin-opti:" + dexDir.getAbsolutePath());
            // 宿主和插件共享的包名
            String[] hostWhitelistPrefixes = new String[] {
                    "com.sp.sdk.core",
                    "com.sp.sdk.core.callback",
                    "com.sp.sdk.entity",
                    "com.sp.plugin.standard",
                    "com.sp.media",
                    "com.sp.host",
                    "com.sp.host.mod",
                    "androidx.recyclerview.widget",
            };
            File pluginFile = new File(pluginPath);
            // Recent Android versions refuse to load dynamically loaded code from a writable file,
            // so the APK is made read-only first.
            pluginFile.setReadOnly();
            File pluginSoFileDir = new File(pluginFile.getParent(), "lib");
            // 释放SO文件
            boolean releaseSoFileResult = SoLibUtil.releaseSoFile(mContext, pluginFile, pluginSoFileDir.getAbsolutePath());
            Log.i(TAG, "releaseSoFileResult " + releaseSoFileResult);
            // Only the class loader construction is timed; the milliseconds are stored as a string
            // under KEY_HOTTER_CONSUMING.
            long startConsuming = SystemClock.uptimeMillis();
            // Built from the APK, the optimized-dex directory, the lib directory filled above, the
            // host class loader as parent, and the shared package prefixes.
            ApkClassLoader apkClassLoader = new ApkClassLoader(
                    pluginPath,
                    dexDir.getAbsolutePath(),
                    pluginSoFileDir.getAbsolutePath(),
                    mContext.getClassLoader(),
                    hostWhitelistPrefixes
            );
            long useTime = SystemClock.uptimeMillis() - startConsuming;
            SharedPreferences sp = mContext.getSharedPreferences(SP_PLUGIN_CONFIG, Context.MODE_PRIVATE);
            sp.edit().putString(KEY_HOTTER_CONSUMING, "" + useTime).apply();
            plugin.setClassLoader(apkClassLoader);

            // 2. 代理宿主资源
            SuperHostResources superHostResources = new SuperHostResources(mContext, mPluginPath);
            Resources resource = superHostResources.get(); //通过插件路径获取资源
            plugin.setResources(new MixResources(resource, mContext, mPluginPath)); //宿主跟插件资源合并
            Integer cookie = superHostResources.getPluginApkCookie();

            // 3. 解析并初始化四大组件
            if (cookie != null) {
                AndroidManifestInfo manifestInfo = AndroidManifestParser.parseAndroidManifest(resource.getAssets(), cookie);
                AndroidManifestParser.initializingComponent(mContext, apkClassLoader, manifestInfo);
            }

            Log.i(TAG, "插件加载成功");
            sp.edit().putInt(KEY_CURRENT_PLUGIN_TYPE, PLUGIN_TYPE_ONLINE).apply();
            return plugin;
        } catch (Exception e) {
            Log.e(TAG, "加载插件失败", e);
            return null;
        }
    }

    // ================== 工具方法区 ==================

    /**
     * 复制assets下的插件文件到本地
     *
     * @param assertFilePath assets路径，如 default_plugin.apk
     * @param targetDirName  目标目录名，如 "plugin"
     * @return String 目标文件绝对路径
     */
    private String copyAssetPlugin(String assertFilePath, String targetDirName) {
        // An open failure is only printed and leaves is null, which the check below turns into a
        // null path.
        InputStream is = null;
        try {
            is = mContext.getAssets().open(assertFilePath);
        } catch (IOException e) {
            e.printStackTrace();

        }

        if (is == null) {
            PluginLog.e("assets文件不存在: " + assertFilePath);
            return null;
        }

        File pluginDir = mContext.getDir(targetDirName, Context.MODE_PRIVATE);
        if (!pluginDir.exists()) {
            pluginDir.mkdirs();
        }
        // The copy keeps the asset's file name inside the app's private "plugin" directory.
        File file = new File(pluginDir, assertFilePath);
        file.setReadOnly();
        String path = file.getAbsolutePath();
        // Write errors are not reported here; the path is returned anyway, and a failed write has
        // already deleted the file, so the later load fails.
        writeInputStream(path, is);

        return file.getAbsolutePath();
    }

    private void writeInputStream(String path, InputStream inputStream) {
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(path);
            // An existing copy is deleted so the new contents replace it.
            if (file.exists()) {
                //文件已存在则覆盖
                file.delete();
            }
            fileOutputStream = new FileOutputStream(file);

            // Reads until end of stream (-1), using chunks the size of the first available()
            // estimate.
            byte[] data = new byte[inputStream.available()];
            int len = 0;
            while ((len = inputStream.read(data)) != -1) {
                fileOutputStream.write(data, 0, len);
            }
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // A partial file is removed when writing fails.
            new File(path).delete();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                // The caller's stream is closed here too.
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For version 7 this yields pupu_plugin_7.apk inside the app's private "pp_plugin" directory.
     */
    private String generateConfigPluginPath(int version) {
        String filePath = mContext.getDir("pp_plugin", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "pupu_plugin_" + version + ".apk";
        return filePath;
    }

    private boolean isApkValid(String goalApkPath) {
        return ApkTools.isApkValid(goalApkPath);
    }
}
