/*
 * Downloads an update APK over HTTP and then starts its install, driven by the version check in
 * checkUpdate and updateGame. init stores a weak Context that every other method reads, so it must
 * run first. That Context must be an Activity, since installApk and updateGame cast it. downApk
 * runs an OkHttp call on a background thread, and its DownloadListener turns each event into a
 * Message for downloadHandler on the main looper, which owns the progress dialog and the
 * isDownloading flag. A finished download is installed through a FileProvider URI built from the
 * same directory downApk wrote to.
 */
package com.sp.common.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.sp.base.utils.ApkUtil;
import com.sp.base.utils.XNetworkUtil;
import com.sp.base.utils.XPreferenceUtil;
import com.sp.common.entity.resp.ConfigBean;
import com.sp.common.entity.resp.VersionControlBean;
import com.sp.common.http.Call;
import com.sp.common.http.Callback;
import com.sp.common.http.DownloadListener;
import com.sp.common.http.DownloadResponseBody;
import com.sp.common.http.Interceptor;
import com.sp.common.http.OkHttpClient;
import com.sp.common.http.Request;
import com.sp.common.http.Response;
import com.sp.common.permission.SpPermissionUtil;
import com.sp.common.permissions.lib.OnPermissionCallback;
import com.sp.common.utils.SpLogUtil;
import com.sp.common.utils.XResourceUtil;
import com.sp.common.view.SpLoadingDialog;
import com.sp.sdk.utils.ToastUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.List;

public class DownloadManager {

    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the published
     * instance visible to other threads.
     */
    private volatile static DownloadManager instance;

    /**
     * Weak so that this process-wide manager does not keep the Activity alive; every reader must
     * handle a cleared reference.
     */
    private WeakReference<Context> mWeakReference;

    private DownloadManager() {
    }

    /**
     * Message what-codes sent by the download listener and switched on in downloadHandler; they
     * only need to be distinct from each other.
     */
    private final int downloadStart = 2;

    private final int downloading = 7;

    private final int downloadSuccess = 0;

    private final int downloadFail = -1;

    /**
     * Created lazily by downloadStartShow and reused across later downloads.
     */
    private SpLoadingDialog loadingDialog;
    /**
     * Set by downApk and cleared on success or failure. It blocks a second download from starting,
     * and it stops a delayed downloadStartShow from showing the dialog after the download has
     * ended.
     */
    private boolean isDownloading = false;

    @SuppressLint("HandlerLeak")
    private final Handler downloadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Read once per message and may be null if the Activity was collected, so each branch
            // that uses it checks first.
            Context context = mWeakReference.get();
            switch (msg.what) {
                //下载开始
                case downloadStart:
                    DownloadManager.this.downloadStartShow();
                    break;
                //下载中
                case downloading:
                    // Progress text such as "下载中 3m/20m"; if the dialog does not exist yet,
                    // another delayed show is scheduled instead.
                    if (loadingDialog != null) {
                        loadingDialog.setLoadingText("下载中 " + msg.obj);
                    } else {
                        DownloadManager.this.downloadStartShow();
                    }
                    break;
                //下载成功
                case downloadSuccess:
                    // Cleared first so that any downloadStartShow runnable still pending sees the
                    // download as over and returns.
                    isDownloading = false;
                    String apkName = (String) msg.obj;
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // Posted 4001 ms out, one millisecond after the 4000 ms delay in
                    // downloadStartShow, so it runs after any show already queued; it dismisses
                    // the dialog again and then installs.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            if (context != null) {
                                installApk((Activity) context, apkName);
                            }
                        }
                    }, 4001);
                    break;
                //下载失败
                case downloadFail:
                    if (loadingDialog != null) {
                        // Hidden rather than dismissed, so the same dialog instance can be shown
                        // again by the next download.
                        loadingDialog.hide();
                    }
                    if (context != null) {
                        // When getAPNType reports -1, the no_network string is shown instead of
                        // the failure message carried in msg.obj.
                        if (XNetworkUtil.getAPNType(context) == -1) {
                            ToastUtils.clientToastShort(context, XResourceUtil.getStringByName(context, "no_network"));
                        } else {
                            ToastUtils.clientToastShort(context, "下载失败[" + msg.obj + "]");
                        }
                    }
                    isDownloading = false;
                    break;
                default:
                    break;
            }
        }
    };

    public void init(Context context) {
        mWeakReference = new WeakReference<>(context);
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    private void downloadStartShow() {
        // The dialog appears only after a 4000 ms delay and only while a download is still
        // running, so short downloads finish without it.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    Context context = mWeakReference.get();
                    if (context == null || !isDownloading) {
                        return;
                    }
                    // For a non-forced update the dialog is created but not shown, so the download
                    // runs with no visible progress.
                    boolean isForceUpdate = DataManager.getInstance().isForceUpdateGame();
                    if (loadingDialog == null) {
                        loadingDialog = new SpLoadingDialog(context, "下载中 0m/0m");
                    }
                    if (isForceUpdate) {
                        loadingDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 4000);
    }

    private void installApk(Activity mActivity, String apkName) {
        // Must match the directory chosen in downApk: the app cache dir on Android 10 (Q) and
        // later, otherwise the public Download folder.
        String dir = Environment.getExternalStorageDirectory() + "/Download";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dir = mActivity.getCacheDir().getPath();
        }
        File file = new File(dir, apkName);
        // The authority is the package name plus ".fileprovider", so the manifest's provider must
        // declare that authority.
        Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file);
        ApkUtil.installApk(mActivity, uri);
    }

    public void downApk(String url) {
        Context context = mWeakReference.get();
        if (context == null) {
            return;
        }
        // Only URLs containing both "http" and ".apk" are downloaded; any other URL, and any call
        // made while a download is running, returns silently.
        if (!url.contains("http")) {
            return;
        }
        if (!url.contains(".apk")) {
            return;
        }
        if (isDownloading) {
            return;
        }
        isDownloading = true;
        String dir = Environment.getExternalStorageDirectory() + "/Download";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dir = context.getCacheDir().getPath();
        }
        String appNameStr = url.substring(url.lastIndexOf("/") + 1);
        File file = new File(dir, appNameStr);
        //删除旧安装包
        ApkUtil.deleteApkFile(context, file, appNameStr);

        File path = new File(dir);
        // mkdir creates only the last directory level, so the parent must already exist.
        if (!path.exists()) {
            path.mkdir();
        }

        DownloadListener downloadListener = new DownloadListener() {
            // Total expected size in bytes, set by start and used to format each progress message.
            private long progress;

            // These callbacks run on the OkHttp worker thread; each one only posts a Message, so
            // all UI work stays on the main thread.
            @Override
            public void start(long progress) {
                this.progress = progress;
                downloadHandler.sendEmptyMessage(downloadStart);
            }

            @Override
            public void loading(int current) {
                String p = progress / 1024 / 1024 + "m";
                String c = current / 1024 + "m";
                Message msg = new Message();
                msg.what = downloading;
                msg.obj = c + "/" + p;
                downloadHandler.sendMessage(msg);
            }

            @Override
            public void complete(String apkName) {
                Message msg = new Message();
                msg.what = downloadSuccess;
                msg.obj = apkName;
                downloadHandler.sendMessage(msg);
            }

            @Override
            public void fail(int errorCode, String data) {
                Message msg = new Message();
                msg.what = downloadFail;
                msg.obj = data;
                downloadHandler.sendMessage(msg);
            }

            @Override
            public void loadfail(String msg2) {
                Message msg = new Message();
                msg.what = downloadFail;
                msg.obj = msg2;
                downloadHandler.sendMessage(msg);
            }
        };

        // Resume offset: if bytes of the file are still on disk after deleteApkFile, the request
        // restarts one byte before their end. For example, 1000 bytes gives "bytes=999-", and the
        // byte at 999 is written again; an empty or absent file gives 0.
        long startsPoint = file.length() > 0 ? file.length() - 1 : file.length();
        Interceptor interceptor = new Interceptor() {
            @Override
            public @NonNull
            Response intercept(@NonNull Chain chain) throws IOException {
                // This is a network interceptor, so it sees the raw server response; the body is
                // swapped for a DownloadResponseBody that is given the offset and the listener.
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder().body(new DownloadResponseBody(originalResponse, startsPoint, downloadListener)).build();
            }
        };

        Request request = new Request.Builder()
                .url(url)
                .header("RANGE", "bytes=" + startsPoint + "-")
                .build();
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(interceptor)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call,@NonNull IOException e) {
                downloadListener.loadfail(e.getMessage() != null ? e.getMessage() : "未知错误");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // 206 means the server honoured the range and 200 that it sent the whole file; any
                // other code is treated as a failure.
                if (response.code() != 206 && response.code() != 200) {
                    response.close();
                    downloadListener.loadfail("请检查网络后重试或联系客服");
                    return;
                }
                // For a 200 reply the file is rewritten from byte 0, because the body holds the
                // full APK.
                long writePoint = response.code() == 206 ? startsPoint : 0;
                if (response.body() == null) {
                    downloadListener.loadfail("获取到的数据为空");
                    return;
                }
                long server_length = response.body().contentLength();
                // An empty body is reported as complete, which then installs whatever the file
                // already holds.
                if (server_length == 0) {
                    downloadListener.complete(appNameStr);
                    return;
                }
                // Total size for progress is the remaining length plus the resume offset, e.g. 19
                // MB sent after a 999-byte offset gives about 19 MB.
                downloadListener.start(server_length + writePoint);

                InputStream is = null;
                byte[] buf = new byte[2048];
                int len;
                RandomAccessFile savedFile = null;
                BufferedInputStream bis = null;
                try {
                    is = response.body().byteStream();
                    bis = new BufferedInputStream(is);
                    // Mode "rwd" writes file content synchronously to storage; seek places writing
                    // at the resume offset so the earlier bytes are kept.
                    savedFile = new RandomAccessFile(file, "rwd");
                    savedFile.seek(writePoint);
                    while ((len = bis.read(buf)) != -1) {
                        savedFile.write(buf, 0, len);
                    }
                    // Reached only once the stream ends; any read or write exception reports
                    // failure instead.
                    downloadListener.complete(appNameStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    downloadListener.loadfail(e.getMessage() != null ? e.getMessage() : "保存数据失败");
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (bis != null) {
                            bis.close();
                        }
                        if (savedFile != null) {
                            savedFile.close();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns the download URL only when the configured latest version is above the local
     * GAME_VERSION, e.g. latest "12" with local "10". In every other case it returns an empty
     * string: an up-to-date install, missing context or config, or a version that is not an
     * integer.
     */
    private String checkUpdate() {
        String result = "";
        Context context = mWeakReference.get();
        if (context == null) {
            return result;
        }
        ConfigBean configBean = DataManager.getInstance().getInitConfigBean();
        if (configBean == null || configBean.getVersionControl() == null) {
            return result;
        }
        try {
            VersionControlBean versionControlBean = configBean.getVersionControl();
            int latestVersion = Integer.parseInt(versionControlBean.getLatestVersion());
            int localVersion = Integer.parseInt(ConfigManager.getGameConfigByKey("GAME_VERSION"));
            if (localVersion >= latestVersion) {
                // When the local version is up to date, the stored "last_download_url" preference
                // is reset to empty.
                XPreferenceUtil.savePreference(context, "last_download_url", "");
                return result;
            }
            result = versionControlBean.getDownloadUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Does nothing without a pending URL. Otherwise it first requests the install-package
     * permission, and it shows the update dialog, with the forced flag read here, only if every
     * requested permission is granted.
     */
    public void updateGame() {
        Context context = mWeakReference.get();
        String downloadUrl = checkUpdate();
        boolean isForceUpdate = DataManager.getInstance().isForceUpdateGame();
        if (downloadUrl == null || downloadUrl.isEmpty()) {
            return;
        }
        SpPermissionUtil.requestInstallPackage((Activity) context,
                new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        SpLogUtil.d("requestInstallPackage结果：" + all);
                        if (!all) {
                            ToastUtils.clientToastLong("需要授予安装未知安装包的权限才能更新");
                            return;
                        }
                        DialogManager.showUpdateDialog(context, isForceUpdate, downloadUrl);
                    }
                });
    }
}
