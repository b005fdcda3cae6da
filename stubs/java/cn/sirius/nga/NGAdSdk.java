/*
 * Stand-in for the NGA ad SDK, which no registry serves (an ad service): not the real SDK.
 * init and start answer success on the main thread once an app id is given.
 */
package cn.sirius.nga;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.config.NGAdConfig;

public class NGAdSdk {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean sInit;
    private static boolean sReady;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static class AdManager {
        public NGAdBase createAdNative(Activity activity) {
            return new NGAdBase(activity);
        }
    }

    public static void init(Activity activity, NGAdConfig config, Callback callback) {
        sInit = !TextUtils.isEmpty(config.getAppId());
        MAIN.post(() -> {
            if (sInit) {
                callback.success();
            } else {
                callback.fail(-1, "appId is empty");
            }
        });
    }

    public static void start(Callback callback) {
        sReady = sInit;
        MAIN.post(() -> {
            if (sReady) {
                callback.success();
            } else {
                callback.fail(-1, "not initialised");
            }
        });
    }

    public static boolean isSdkReady() {
        return sReady;
    }

    public static AdManager getAdManager() {
        return new AdManager();
    }
}
