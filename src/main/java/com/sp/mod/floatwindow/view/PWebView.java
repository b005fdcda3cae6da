/*
 * Shows a web page inside a caller-supplied FrameLayout and lets page scripts close it. show()
 * replaces the frame's contents with an inflated layout holding a title bar and a DWebView,
 * configures the view, registers a JSMethod bridge in two ways and loads the url. Script actions
 * reach mJsCallback, which on the UI thread calls the DialogDismiss or, without one, clears the
 * frame. hide and destroy do nothing, so the page stays until the frame is cleared or refilled.
 */
package com.sp.mod.floatwindow.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sp.common.callback.DialogDismiss;
import com.sp.common.callback.ExtendedDialogDismiss;
import com.sp.common.callback.JSCallback;
import com.sp.common.callback.SpResultCallback;
import com.sp.common.utils.XResourceUtil;
import com.sp.common.webview.JSMethod;
import com.sp.common.webview.dsbridge.DWebView;
import com.sp.mod.base.IViewBase;

public class PWebView implements IViewBase {

    private Activity mContext;
    private FrameLayout mFrameLayout;
    private String url;
    private String mTitle;
    private boolean isShowTitle;
    private TextView mTxtTitle;
    private ImageView mIvClose;
    private SpResultCallback mCallback;
    private DWebView mWebView;
    private DialogDismiss dialogDismiss;
    private boolean mForceWhiteBackground;

    /**
     * Same as the main constructor but without a result callback, so onPageStarted reports
     * nothing.
     */
    public PWebView(Activity context, FrameLayout root, String url, String title, boolean isShowTitle, DialogDismiss dialogDismiss) {
        this(context, root, url, title, isShowTitle, null, dialogDismiss);
    }

    public PWebView(Activity context, FrameLayout root, String url, String title, boolean isShowTitle, SpResultCallback callback, DialogDismiss dialogDismiss) {
        this.mContext = context;
        this.mFrameLayout = root;
        this.url = url;
        this.mTitle = title;
        this.isShowTitle = isShowTitle;
        this.mCallback = callback;
        this.dialogDismiss = dialogDismiss;
    }

    /**
     * Read in onPageFinished, so it applies to any page that finishes after the call, even one
     * loaded before it.
     */
    public void setForceWhiteBackground(boolean force) {
        this.mForceWhiteBackground = force;
    }

    @Override
    public void show() {
        // With no root frame there is nowhere to attach the page, so show does nothing.
        if (mFrameLayout == null) {
            return;
        }
        mFrameLayout.removeAllViews();
        // Inflated with attachToRoot false and added only after the web view is set up and
        // loading.
        View mRootView = LayoutInflater.from(mFrameLayout.getContext()).inflate(XResourceUtil.getLayoutId(mContext, "p_webview"), mFrameLayout, false);
        // The title and back views are looked up inside the "include" sub-layout; the back button
        // is always hidden.
        mTxtTitle = mRootView.findViewById(XResourceUtil.getId(mContext, "include")).findViewById(XResourceUtil.getId(mContext, "tv_title"));
        mTxtTitle.setText(mTitle);
        mIvClose = mRootView.findViewById(XResourceUtil.getId(mContext, "include")).findViewById(XResourceUtil.getId(mContext, "iv_back"));
        mIvClose.setVisibility(View.GONE);

        if (isShowTitle) {
            mTxtTitle.setVisibility(View.VISIBLE);
        } else {
            mTxtTitle.setVisibility(View.GONE);
        }

        mWebView = mRootView.findViewById(XResourceUtil.getId(mContext, "ll_webview_parent"));
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // 缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setBuiltInZoomControls(true); // 设置支持缩放
        webSettings.setDisplayZoomControls(false);

        // Two separate JSMethod instances are registered: one through the standard interface under
        // the name "spsdk" and one through the dsbridge object API with a null namespace. Both
        // report to the same mJsCallback.
        mWebView.addJavascriptInterface(new JSMethod(mContext, mJsCallback), "spsdk");
        mWebView.addJavascriptObject(new JSMethod(mContext, mJsCallback), null);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs on every page start, including links followed in this view, so the callback
                // can receive code 0 with this "questionnaire completed" message more than once.
                if (mCallback != null) {
                    mCallback.onResult(0, "完成调查问卷");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same web view; returning true marks the navigation as
                // handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if(mForceWhiteBackground) {
                    // evaluateJavascript exists from API 19, so older versions skip forcing the
                    // white background.
                    if(Build.VERSION.SDK_INT >= 19) {
                        // 强制执行js
                        String js = "document.body.style.backgroundColor = 'white';";
                        view.evaluateJavascript(js, null);
                    }
                }
            }
        });

        mWebView.loadUrl(url);
        mFrameLayout.addView(mRootView);
    }

    @Override
    public void hide() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Bridge calls from page scripts arrive off the main thread, so each branch posts its view
     * changes to the UI thread; a null actionType throws NullPointerException at the switch.
     */
    private JSCallback mJsCallback = new JSCallback() {

        @Override
        public void onSuccess(String actionType, String data) {

            switch (actionType) {
                case "close_page":
                // Both actions close the page: an ExtendedDialogDismiss gets CLOSE, a plain
                // DialogDismiss gets its single dismiss call, and without either the frame is
                // cleared.
                case "back_page":
                    mContext.runOnUiThread(() -> {
                        if (dialogDismiss != null) {
                            if (dialogDismiss instanceof ExtendedDialogDismiss) {
                                ((ExtendedDialogDismiss) dialogDismiss).dialogDismiss(ExtendedDialogDismiss.DismissType.CLOSE);
                            } else {
                                dialogDismiss.dialogDismiss();
                            }
                        } else {
                            mFrameLayout.removeAllViews();
                        }
                    });
                    break;
                case "acc_logout":
                    mContext.runOnUiThread(() -> {
                        // Logout asks an ExtendedDialogDismiss to close everything with CLOSE_ALL;
                        // a plain DialogDismiss gets the same call as a normal close.
                        if (dialogDismiss != null && dialogDismiss instanceof ExtendedDialogDismiss) {
                            ((ExtendedDialogDismiss) dialogDismiss).dialogDismiss(ExtendedDialogDismiss.DismissType.CLOSE_ALL);
                        } else if (dialogDismiss != null) {
                            dialogDismiss.dialogDismiss();
                        } else {
                            mFrameLayout.removeAllViews();
                        }
                    });
                    break;
            }
        }

        // Bridge failures are ignored and the page stays open.
        @Override
        public void onFailure(String errorMsg) {

        }
    };

}
