/*
 * Wraps TapTap SDK start-up in one synchronized entry point. It validates the input, builds the
 * core and event options, calls TapTapSdk.init and reports the outcome as a Result with a code and
 * message instead of throwing. Whether the SDK is running is always read from
 * TapTapSdkInitializer's attached state, both before and after init, so repeated calls return
 * success without initializing again.
 */
package com.sp.host.taptap;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.taptap.sdk.core.TapTapEventOptions;
import com.taptap.sdk.core.TapTapLanguage;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkBaseOptions;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.initializer.TapTapSdkInitializer;

import org.json.JSONObject;

public final class SpTapSdkInitializer {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_INVALID_CONFIG = -1;
    public static final int CODE_INIT_FAILED = -2;

    private static final String TAG = "SpTapSdkInitializer";

    private SpTapSdkInitializer() {
    }

    /**
     * The method is synchronized so two threads cannot both pass the attached check and call init
     * twice. The checks run in order: null context, already attached, then empty credentials. A
     * call with empty credentials therefore still succeeds if the SDK is already attached.
     */
    public static synchronized Result initialize(Context context, String clientId, String clientToken, String channel) {
        if (context == null) {
            return Result.failure(CODE_INVALID_CONFIG, "TapSDK initialization failed: context is null");
        }
        if (TapTapSdkInitializer.Companion.isAttached()) {
            return Result.success("TapSDK already initialized");
        }
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientToken)) {
            return Result.failure(CODE_INVALID_CONFIG, "TAP_CLIENT_ID or TAP_CLIENT_TOKEN is empty");
        }

        try {
            TapTapSdkOptions options = new TapTapSdkOptions(clientId, clientToken, 0);
            // Configuration.ORIENTATION_PORTRAIT is 1, so a portrait configuration maps to option
            // value 0 and any other orientation maps to 1.
            options.setScreenOrientation(context.getResources().getConfiguration().orientation == 1 ? 0 : 1);
            // SDK logging follows the app's debuggable flag from its ApplicationInfo.
            options.setEnableLog(isDebuggable(context));
            options.setPreferredLanguage(TapTapLanguage.AUTO);

            // A null channel becomes an empty string before it reaches the event options builder.
            String safeChannel = channel == null ? "" : channel;
            TapTapEventOptions eventOptions = TapTapEventOptions.builder()
                    .channel(safeChannel)
                    .autoIAPEventEnabled(false)
                    .overrideBuiltInParameters(false)
                    .properties(new JSONObject())
                    .disableAutoLogDeviceLogin(true)
                    .disableReflectionOAID(true)
                    .build();

            Context applicationContext = context.getApplicationContext();
            // The application context is passed when available; the given context is used only if
            // getApplicationContext returns null.
            TapTapSdk.init(applicationContext != null ? applicationContext : context, options,
                    new TapTapSdkBaseOptions[]{eventOptions});
            // A normal return from init is not taken as success. Only the attached state decides,
            // and otherwise the result is CODE_INIT_FAILED.
            if (TapTapSdkInitializer.Companion.isAttached()) {
                return Result.success("TapSDK initialized");
            }
            return Result.failure(CODE_INIT_FAILED, "TapSDK initialization failed");
        } catch (RuntimeException e) {
            Log.e(TAG, "TapSDK initialization failed", e);
            return Result.failure(CODE_INIT_FAILED, "TapSDK initialization failed: " + e.getMessage());
        }
    }

    public static boolean isInitialized() {
        return TapTapSdkInitializer.Companion.isAttached();
    }

    private static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Immutable outcome of initialize. isSuccess is true exactly when the code equals
     * CODE_SUCCESS, whichever factory built the Result.
     */
    public static final class Result {
        private final int code;
        private final String message;

        private Result(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public static Result success(String message) {
            return new Result(CODE_SUCCESS, message);
        }

        public static Result failure(int code, String message) {
            return new Result(code, message);
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isSuccess() {
            return code == CODE_SUCCESS;
        }
    }
}
