/*
 * Uploads the SDK's logs to the backend (uri /sdk/sdk_log, through SpRequest): a reported message
 * with its stack trace, a log entry with level and detail, and the crash logs CrashCollector left,
 * each deleted once the backend took it.
 */
package com.sp.logger.manager;

import android.content.Context;
import android.util.Log;

import com.sp.common.http.Call;
import com.sp.common.manager.ConfigManager;
import com.sp.common.net.core.CommonParams;
import com.sp.common.net.core.SpRequest;
import com.sp.logger.utils.FileUtils;

import java.io.File;
import java.io.IOException;

public class SPLogManager {
    public static final String LOG_URI = "/sdk/sdk_log";
    private static final SPLogManager INSTANCE = new SPLogManager();

    public static SPLogManager getInstance() {
        return INSTANCE;
    }

    public void reportLog(Context context, String message, Throwable throwable) {
        String imei = ConfigManager.getInstance().getPrivateInfo(context).getImei();
        postLog(context, TraceIdManager.getInstance(context).getTraceId(), imei, "ERROR", message,
                throwable == null ? "" : Log.getStackTraceString(throwable));
    }

    public void postLog(Context context, String traceId, String imei, String level, String message, String detail) {
        post(context, traceId, imei, level, message, detail, null);
    }

    public void checkAndUploadCrashLog(Context context) {
        File[] logs = CrashCollector.crashDir(context).listFiles();
        if (logs == null) {
            return;
        }
        String imei = ConfigManager.getInstance().getPrivateInfo(context).getImei();
        for (File log : logs) {
            try {
                String text = FileUtils.readLastNLines(log, 200);
                post(context, TraceIdManager.getInstance(context).getTraceId(), imei, "CRASH", log.getName(), text, log);
            } catch (IOException e) {
                Log.e("SPLogManager", "crash log not read: " + log, e);
            }
        }
    }

    private void post(Context context, String traceId, String imei, String level, String message, String detail, File uploaded) {
        SpRequest.builder(context).uri(LOG_URI)
                .addParam("trace_id", traceId)
                .addParam("imei", imei)
                .addParam("level", level)
                .addParam("message", message)
                .addParam("detail", detail)
                .addParamsTransformer(new CommonParams())
                .post(new SpRequest.ICallBack<Object>() {
                    @Override
                    public void onSuccessful(Call call, Object data) {
                        if (uploaded != null) {
                            uploaded.delete();
                        }
                    }

                    @Override
                    public void onFailure(Call call, String msg) {
                        Log.w("SPLogManager", "log upload failed: " + msg);
                    }
                }, Object.class);
    }
}
