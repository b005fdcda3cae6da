/*
 * Opens a web page in an SPWebViewDialog half a second after the request and keeps static state
 * for rotation. startWebViewActivity packs the page settings into a Bundle, then a Timer thread
 * hops onto the activity's UI thread to show the dialog, recording it and the current orientation.
 * onConfigurationChanged compares later orientations with that record and either dismisses the
 * dialog or relays the change to it.
 */
package com.sp.common.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.sp.common.webview.SPWebViewDialog;
import com.sp.common.webview.WebViewDialogConfig;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class SpWebViewManager {
    /**
     * Held weakly so a dismissed dialog can be collected; each call overwrites it, so only the
     * latest dialog is tracked.
     */
    private static WeakReference<SPWebViewDialog> webViewDialogWeakReference;
    private static int webViewDialogOrientation;

    public static void startWebViewActivity(final Context activity, final String title_text, final String url, final String header, final String method, final boolean isLoadCache, final Class<?> cls, final boolean isShowHead, final boolean matchParent) {
        // Passes a null config, so a failed show sends no dismiss notification.
        startWebViewActivity(activity, title_text, url, header, method, isLoadCache, cls, isShowHead, matchParent, null);
    }
    public static void startWebViewActivity(final Context activity, final String title_text, final String url, final String header, final String method, final boolean isLoadCache, final Class<?> cls, final boolean isShowHead, final boolean matchParent, WebViewDialogConfig dialogConfig) {
        //获取bundle
        final  Bundle bundle = new Bundle();
        bundle.putString("TITLE_TEXT", title_text);
        bundle.putString("URL", url);
        bundle.putString("JAVASCRIPT_INTERFACE", method);
        bundle.putBoolean("LOAD_CACHE", isLoadCache);
        bundle.putBoolean("isShowHead", isShowHead);
        bundle.putString("HEADER", header);
        //跳转
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                ((Activity) activity).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (((Activity) activity).isFinishing()) {
                            if (dialogConfig != null) dialogConfig.notifyDismiss();
                            return;
                        }
                        try {
                            SPWebViewDialog dialog = new SPWebViewDialog(activity, bundle, matchParent, dialogConfig);
                            webViewDialogWeakReference = new WeakReference<>(dialog);
                            webViewDialogOrientation = activity.getResources().getConfiguration().orientation;
                            dialog.show();
                        } catch (RuntimeException runtimeException) {
                            // Tells the config's owner the dialog never appeared before the
                            // exception propagates.
                            if (dialogConfig != null) dialogConfig.notifyDismiss();
                            throw runtimeException;
                        }
                    }
                });
            }
        },500);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == webViewDialogOrientation) return;
        // Updated before the showing check, so a rotation with no dialog open still moves the
        // baseline.
        webViewDialogOrientation = newConfig.orientation;
        SPWebViewDialog dialog = webViewDialogWeakReference == null ? null : webViewDialogWeakReference.get();
        if (dialog != null && dialog.isShowing()) {
            Log.e("SPSDK","调用SpWebViewManager onConfigurationChanged");
            // A DataManager setting chooses between closing the page on rotation and letting the
            // dialog re-layout.
            if (DataManager.getInstance().isRotationClosePageEnabled()) {
                dialog.dismiss();
            } else {
                dialog.onConfigurationChanged();
            }
        }
    }
}
