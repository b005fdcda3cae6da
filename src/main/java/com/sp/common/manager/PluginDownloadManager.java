/*
 * Checks the init config and, when hot update is enabled, downloads every listed plugin APK into
 * the app-private "pp_plugin" directory, naming each file by its version. A file already present
 * for that version is kept when the locally saved plugin version is at least the target; otherwise
 * it is deleted and downloaded again. A finished download is accepted only if its MD5 matches the
 * expected value ignoring case and it opens as a zip containing AndroidManifest.xml. Then the
 * version is stored through XpPluginConfig; otherwise the file is deleted and an error log is
 * posted. checkPlugin must be called before downloadPlugin because it sets the context every later
 * step uses.
 */
package com.sp.common.manager;

import android.content.Context;
import android.util.Log;

import com.sp.base.utils.FileMd5;
import com.sp.common.callback.DownloadCallback;
import com.sp.common.entity.PrivateInfo;
import com.sp.common.entity.SdkPluginListBean;
import com.sp.common.entity.resp.ConfigBean;
import com.sp.common.net.DownloadHttp;
import com.sp.common.utils.XpPluginConfig;
import com.sp.logger.manager.SPLogManager;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * 检查插件版本，必要时下载更新插件的管理器
 * */
public class PluginDownloadManager {
    public static final String TAG = "SPSDK";
    private static volatile PluginDownloadManager sInstance;
    /**
     * Set by checkPlugin and used by downloadPlugin and its callback for config, logging, storage
     * and preference access.
     */
    private Context mContext;

    public static PluginDownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (PluginDownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new PluginDownloadManager();
                }
            }
        }
        return sInstance;
    }

    private PluginDownloadManager() {
    }

    public void checkPlugin(Context context) {
        this.mContext = context;
        ConfigBean configBean = DataManager.getInstance().getInitConfigBean();
        if (configBean == null) {
            Log.d(TAG, "SDK插件管理配置未获取");
            return;
        }
        // Only 0 disables the check; any other value proceeds.
        if (configBean.getIsOpenHotUpdate() == 0) {
            Log.d(TAG, "插件更新检测未开启" + configBean.getIsOpenHotUpdate());
            return;
        }
        if (configBean.getSdkPluginList() == null || configBean.getSdkPluginList().isEmpty()) {
            return;
        }
        // Each entry starts its own asynchronous download, and nothing here waits for or orders
        // their completion.
        for (SdkPluginListBean listBean : configBean.getSdkPluginList()) {
            downloadPlugin(listBean.getDownloadUrl(), listBean.getVersionCode(), listBean.getMd5());
        }
    }

    /**
     * Returns the version of the first entry whose plugin name equals the argument, or -1 when
     * none matches.
     */
    private int getVerSionForName(List<SdkPluginListBean> list,String pluginName){
        for (SdkPluginListBean listBean:list){
            if(listBean.getPluginName().equals(pluginName)){
                return listBean.getVersionCode();
            }
        }
        return -1;
    }
    /**
     * Public, but it depends on mContext having been set by an earlier checkPlugin call.
     */
    public void downloadPlugin(String downloadUrl, int version,String pluginMd5) {
        if (downloadUrl == null) {
            Log.e(TAG, "downloadUrl is null");
            return;
        }
        // Used only to attach the device IMEI to the error logs below.
        PrivateInfo privateInfo = ConfigManager.getInstance().getPrivateInfo(mContext);

        //动态创建存储目录(应用的内部存储目录)
        File fileDir = new File(generatePluginPath());
        if (!fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                Log.e(TAG, "目录创建失败: " + fileDir.getAbsolutePath());
                SPLogManager.getInstance().postLog(mContext, "", privateInfo.getImei(),
                        "ERROR", "目录创建失败: " + fileDir.getAbsolutePath(), "");
                return;
            }
        }

        // 文件路径
        String fileName = "pupu_plugin_" + version + ".apk";
        File apkFile = new File(fileDir, fileName);
        if (apkFile.exists()) {
            Log.d(TAG, "插件已存在" + apkFile.getAbsolutePath());
            // 检查是否需要更新
            XpPluginConfig xpPluginConfig = new XpPluginConfig(mContext);
            int localVersion = xpPluginConfig.getLatestVersion();
            // With a saved version of 12 and a target of 12 the existing file is kept; with a
            // saved version of 11 it is deleted and fetched again.
            if (localVersion >= version) {
                Log.d(TAG, "当前插件版本不低，无需更新");
                return;
            } else {
                Log.d(TAG, "已有插件版本低于目标版本，准备重新下载");
                apkFile.delete();
            }
        }
        DownloadHttp.downloadApk(mContext, downloadUrl, apkFile.getAbsolutePath(), new DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                String md5 = FileMd5.md5File(file);
                // A null expected MD5 makes equalsIgnoreCase false, so the file is rejected. The
                // zip check runs a second time to build the log text.
                if (!md5.equalsIgnoreCase(pluginMd5) || !isValidApk(file)) {
                    Log.e(TAG, "MD5 校验失败，文件可能被篡改或损坏");
                    SPLogManager.getInstance().postLog(mContext, "", privateInfo.getImei(),
                            "ERROR", "下载文件校验失败", "下载文件MD5：" + md5 + ";插件MD5：" + pluginMd5 + ";文件完整性：" + isValidApk(file));
                    file.delete();
                } else {
                    Log.d(TAG, "下载的APK文件有效: " + file.getAbsolutePath());
                    // 保存当前版本
                    XpPluginConfig xpPluginConfig = new XpPluginConfig(mContext);
                    // The version is saved only after both checks pass, so getLatestVersion
                    // reflects the last verified download.
                    xpPluginConfig.saveLatestVersion(version);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.e(TAG, "下载失败: " + errorMsg);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    // 检查 APK 文件是否有效
    private boolean isValidApk(File file) {
        // 简单的校验，检查文件是否损坏
        try (ZipFile zipFile = new ZipFile(file)) {
            // A file that cannot be opened as a zip throws IOException and counts as invalid.
            return zipFile.getEntry("AndroidManifest.xml") != null;
        } catch (IOException e) {
            return false;
        }
    }

    private String generatePluginPath() {
        // Context.getDir creates the directory if it does not already exist, so the mkdirs below
        // only acts if it is somehow missing.
        File dataDirectory = mContext.getDir("pp_plugin", Context.MODE_PRIVATE);
        // 确保目录存在
        if (!dataDirectory.exists()) {
            dataDirectory.mkdirs();
        }
        // 返回目录的绝对路径
        return dataDirectory.getAbsolutePath();
    }
}
