/*
 * What the SDK's pages may call from script (as spsdk.<name>): close or leave the page, hand over
 * the WeChat pay referer, and report that the account was logged off. Each reaches the
 * JSCallback on the main thread; a log-off also tells the game's AccLogoutCallback.
 */
package com.sp.common.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.sp.common.callback.JSCallback;
import com.sp.common.manager.GlobalCallbackManager;
import com.sp.sdk.core.callback.AccLogoutCallback;

public class JSMethod {
    private final Activity activity;
    private final JSCallback callback;

    public JSMethod(Activity activity, JSCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @JavascriptInterface
    public void close_page() {
        report("close_page", "");
    }

    @JavascriptInterface
    public void back_page() {
        report("back_page", "");
    }

    @JavascriptInterface
    public void wx_referer(String referer) {
        report("wx_referer", referer);
    }

    @JavascriptInterface
    public void acc_logout() {
        report("acc_logout", "");
        AccLogoutCallback accLogout = GlobalCallbackManager.getInstance().getAccLogoutCallback();
        if (accLogout != null) {
            activity.runOnUiThread(accLogout::onResult);
        }
    }

    private void report(String type, String data) {
        activity.runOnUiThread(() -> callback.onSuccess(type, data));
    }
}
