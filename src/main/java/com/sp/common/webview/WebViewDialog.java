/*
 * Shows a web page in a dialog that sets the full-screen window flag. onCreate reads the title,
 * URL, cache choice and an optional JSON "HEADER" entry from the bundle; when that entry is
 * present the page is requested by POST with a form-encoded body instead of a plain GET. Page
 * events go through anonymous SpWebViewClient and SpWebChromeClient subclasses that drive the
 * progress bar and title and may reload with a Referer header, while page JavaScript reaches the
 * dialog through JSMethod and mJsCallback. An optional WebViewDialogConfig sizes the window on
 * start and on configuration changes, and is told when the dialog is dismissed on the main thread.
 */
package com.sp.common.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sp.base.utils.Base64Util;
import com.sp.base.utils.XPreferenceUtil;
import com.sp.base.utils.XScreenUtil;
import com.sp.common.callback.JSCallback;
import com.sp.common.manager.ConfigManager;
import com.sp.common.utils.XResourceUtil;
import com.sp.common.view.base.BaseDialog;
import com.sp.common.webview.dsbridge.DWebView;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * @describe webView 容器
 */

public abstract class WebViewDialog extends BaseDialog {

    public static final int REQUEST_CODE_FILE_PICKER = 51426;

    protected DWebView mWebView;
    private ProgressBar bar;
    private RelativeLayout mLayout;
    private TextView mTitleText;
    private ImageView mImgBack;
    private String mReferer;
    protected Bundle mBundle;
    protected Context mContext;
    private String mTitle;
    /**
     * Form-encoded body built from the HEADER entry; its emptiness decides whether the next pair
     * starts the string or is joined with "&".
     */
    private String mPostQuest = "";
    private SpWebViewClient spWebViewClient;
    private SpWebChromeClient spWebChromeClient;
    /**
     * Set when the back key steps back through web history, and read in onPageFinished.
     */
    private boolean isGoBack = false;
    /**
     * May be null; then window sizing and dismiss notification are both skipped.
     */
    private WebViewDialogConfig mDialogConfig;


    public WebViewDialog(Context context, Bundle bundle,
                                         boolean matchContent) {
        this(context, bundle, matchContent, null);
    }

    /**
     * matchContent goes to BaseDialog together with a fixed true; dialogConfig may be null.
     */
    public WebViewDialog(Context context, Bundle bundle, boolean matchContent,
                                         WebViewDialogConfig dialogConfig) {
        super(context, matchContent, true);
        this.mContext = context;
        this.mBundle = bundle;
        this.mDialogConfig = dialogConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Objects.requireNonNull(getWindow()).setWindowAnimations(XResourceUtil.getStyleId(mContext,"PortraitDialogAnimation")); 




        spWebViewClient = new SpWebViewClient(mContext) {
            @Override
            public boolean handleOther(WebView view, String url) {
                String wxReferer = getWxReferer();
                // Only when the explicit title equals the localized "sp_title_vouchers" or "pay"
                // string is the URL reloaded with the current getWxReferer value as Referer and
                // the override reported as handled; any other URL is loaded plainly and false is
                // returned.
                if (XResourceUtil.getStringByName(mContext, "sp_title_vouchers").equals(mTitle) || XResourceUtil.getStringByName(mContext, "pay").equals(mTitle)) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", wxReferer);
                    view.loadUrl(url, extraHeaders);
                    return true;
                } else {
                    view.loadUrl(url);
                }
                return false;
            }

            @Override
            public void handleClose() {
                dismiss();
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                if (!isGoBack) {
                    String s = CookieManager.getInstance().getCookie(url);
                    if (!TextUtils.isEmpty(s)) {
                        String[] split = s.split(";");
                    }
                    isGoBack = false;
                }
                // After the base handling, the page is scaled to 0.7 through script.
                super.onPageFinished(view, url);
                //缩小页面
                view.evaluateJavascript("document.body.style.zoom='0.7'", null);
            }


        };

        spWebChromeClient = new SpWebChromeClient(mContext) {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the load is complete and the bar is hidden; any lower value shows it and
                // sets its position.
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                } else {
                    bar.setVisibility(View.VISIBLE);
                    bar.setProgress(newProgress);
                }

                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                if (TextUtils.isEmpty(mTitle)) { //未指定标题时使用页面标题
                    mTitleText.setText(title);
                }
            }


        };

        // A null or empty TITLE_TEXT hides both the title text and its surrounding bar; the web
        // page title is then used only for the text.
        mTitle = mBundle.getString("TITLE_TEXT");

        mTitleText.setText(mTitle);

        if (TextUtils.isEmpty(mTitle)) {
            mTitleText.setVisibility(View.GONE);
            mLayout.setVisibility(View.GONE);
        } else {
            mTitleText.setVisibility(View.VISIBLE);
            mLayout.setVisibility(View.VISIBLE);
        }


        // Starting Referer comes from the base config and can later be replaced by a "wx_referer"
        // message from page JavaScript.
        spWebViewClient.setWxReferer(ConfigManager.getBaseConfigValueByKey("WX_REFERER"));

        String headers = mBundle.getString("HEADER");

        // Each JSON key and URL-encoded value becomes a form pair, in the order keys() yields
        // them: {"a":"1 2","b":"x"} becomes "a=1+2&b=x". Malformed JSON is only logged and leaves
        // the body empty, but the POST still happens.
        if (headers != null) {
            try {
                if (!headers.isEmpty()) {
                    JSONObject jsonObject = new JSONObject(headers);
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = jsonObject.getString(key);
                        value = URLEncoder.encode(value, "UTF-8");
                        if (TextUtils.isEmpty(mPostQuest)) {
                            mPostQuest = key + "=" + value;
                        } else {
                            mPostQuest += "&" + key + "=" + value;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        String url = mBundle.getString("URL");

        String JAVASCRIPT_INTERFACE = mBundle.getString("JAVASCRIPT_INTERFACE");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);// 解决 localStorage 失效问题
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true); // 支持 viewport 宽度
        webSettings.setSupportMultipleWindows(false);
        webSettings.setBlockNetworkImage(false);// 解决图片不显示
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许 JS 自动打开窗口
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);

        // Defaults to false, which replaces the LOAD_DEFAULT set above with LOAD_NO_CACHE.
        boolean LOAD_CACHE = mBundle.getBoolean("LOAD_CACHE", false);
        if (LOAD_CACHE) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(true);
        mWebView.setBackgroundColor(0x00000000);
        // The same JSMethod type is registered twice, as the classic "spsdk" interface and through
        // DWebView with a null namespace, both sharing mJsCallback; mContext must be an Activity
        // or these casts throw.
        mWebView.addJavascriptInterface(new JSMethod((Activity) mContext, mJsCallback), "spsdk");
        mWebView.addJavascriptObject(new JSMethod((Activity) mContext, mJsCallback), null);

        // 每隔一天清理一次缓存
        long logTime = (Long) XPreferenceUtil.getPreference(mContext, "logTime", 0L);

        // 86400000 ms is 24 hours; on first run the stored time is 0, so the cache is cleared and
        // the timestamp saved.
        if (System.currentTimeMillis() - logTime > 86400000) {
            mWebView.clearCache(true);
            XPreferenceUtil.savePreference(mContext, "logTime", System.currentTimeMillis());
        }

        // Every download is handed to an external browsable view intent for the URL, and the
        // dialog closes.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse(url));
                mContext.startActivity(i);
                dismiss();
            }
        });

        mWebView.setWebViewClient(spWebViewClient);
        mWebView.setWebChromeClient(spWebChromeClient);
        // A null or empty HEADER loads by GET; otherwise the POST is sent only for a non-null URL.
        if (TextUtils.isEmpty(headers)) {
            mWebView.loadUrl(url);
        } else if (url != null) {
            try {
                mWebView.postUrl(url, mPostQuest.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Window attributes are set here, once the window exists, rather than in onCreate.
        applyDialogConfig();
    }

    @Override
    public void onConfigurationChanged() {
        super.onConfigurationChanged();
        // Reapplied because an orientation change can switch between portrait and landscape dp
        // sizes.
        applyDialogConfig();
    }

    /**
     * Sizes each axis from dp, ratio or the existing value, converts the dp offsets to pixels, and
     * sets dim and touch-outside cancelling, all from mDialogConfig.
     */
    private void applyDialogConfig() {
        if (mDialogConfig == null) {
            return;
        }
        Window window = getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int screenWidth = XScreenUtil.getWidthMetrics(getContext());
        int screenHeight = XScreenUtil.getHeightMetrics(getContext());
        boolean isLandscape = getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;

        // With a width ratio of 0.8 and a 1080-pixel-wide screen and no dp width, the window
        // becomes 864 pixels wide.
        layoutParams.width = resolveWindowSize(mDialogConfig.getWidthDp(isLandscape),
                mDialogConfig.getWidthRatio(), layoutParams.width, screenWidth);
        layoutParams.height = resolveWindowSize(mDialogConfig.getHeightDp(isLandscape),
                mDialogConfig.getHeightRatio(), layoutParams.height, screenHeight);
        layoutParams.gravity = mDialogConfig.getGravity();
        layoutParams.x = XScreenUtil.dip2px(getContext(), mDialogConfig.getOffsetXDp());
        layoutParams.y = XScreenUtil.dip2px(getContext(), mDialogConfig.getOffsetYDp());

        if (mDialogConfig.isDimEnabled()) {
            layoutParams.dimAmount = mDialogConfig.getDimAmount();
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(mDialogConfig.isCanceledOnTouchOutside());
    }

    /**
     * Priority order: the MATCH_PARENT or WRAP_CONTENT constants pass through unchanged, then a
     * positive dp value is converted to pixels, then a positive ratio scales the screen size, and
     * otherwise the window keeps its current size; zero, SIZE_DEFAULT and other negative dp values
     * all fall through to the ratio.
     */
    private int resolveWindowSize(int sizeDp, float ratio, int fallback, int screenSize) {
        if (sizeDp == WebViewDialogConfig.SIZE_MATCH_PARENT
                || sizeDp == WebViewDialogConfig.SIZE_WRAP_CONTENT) {
            return sizeDp;
        }
        if (sizeDp > 0) {
            return XScreenUtil.dip2px(getContext(), sizeDp);
        }
        if (ratio > 0) {
            return (int) (screenSize * ratio);
        }
        return fallback;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //返回键优先让网页后退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the current page URL starts with the first decoded string or contains the second,
        // the key skips web history and goes to the dialog's default handling.
        String encode = Base64Util.decode("aHR0cHM6Ly9tY2xpZW50LmFsaXBheS5jb20v", "");
        String s = Base64Util.decode("aHR0cHM6Ly9hLmFwcC5xcS5jb20vby9zaW1wbGUuanNwP3BrZ25hbWU9Y29tLnRlbmNlbnQubW0jb3BlbmVk", "");
        String orginalUrl = mWebView.getUrl();
        if (!TextUtils.isEmpty(orginalUrl) && (orginalUrl.startsWith(encode) || orginalUrl.contains(s))) {
            return super.onKeyDown(keyCode, event);
        }
        // Only the back key with history available is consumed; every other key goes to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            isGoBack = true;
            mWebView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void dismiss() {
        // Calls from other threads are re-posted to the Activity's UI thread, so the dismiss
        // itself and the notification always run on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ((Activity) mContext).runOnUiThread(this::dismiss);
        } else {
            try {
                super.dismiss();
            } finally {
                // In a finally block so the config is notified even if the base dismiss throws.
                notifyDismissCallback();
            }
        }
    }

    private void notifyDismissCallback() {
        if (mDialogConfig == null) {
            return;
        }
        mDialogConfig.notifyDismiss();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void loadLayout() {
        setContentView("p_webview_dialog");
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void findViewById() {
        // The "include" view holds the title text and back icon and is also kept as mLayout, so
        // hiding it hides both.
        mTitleText = findViewById(XResourceUtil.getId(mContext, "include")).findViewById(XResourceUtil.getId(mContext, "tv_title"));
        mImgBack = findViewById(XResourceUtil.getId(mContext, "include")).findViewById(XResourceUtil.getId(mContext, "iv_back"));
        mImgBack.setVisibility(View.VISIBLE);
        bar = findViewById(XResourceUtil.getId(mContext, "progress_bar"));
        mWebView = findViewById(XResourceUtil.getId(mContext, "wv_pay"));
        mLayout = findViewById(XResourceUtil.getId(mContext, "include"));
    }

    @Override
    protected void setListener() {
        //返回上一级
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the dialog's own back handling rather than web history, which only the
                // hardware key in onKeyDown walks.
                onBackPressed();
            }
        });
    }


    /**
     * Created as a field initializer, so it exists before onCreate passes it to JSMethod.
     * "close_page" and "back_page" both dismiss; "wx_referer" stores the result and hands it to
     * the web view client for later Referer headers; other types and failures are ignored.
     */
    private JSCallback mJsCallback = new JSCallback() {
        @Override
        public void onSuccess(String type, String result) {
            switch (type) {
                case "close_page":
                    dismiss();
                    break;
                case "back_page":
                    dismiss();
                    break;
                case "wx_referer":
                    mReferer = result;
                    spWebViewClient.setWxReferer(mReferer);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure(String error) {
        }


    };


    @Override
    protected void processLogic() {
    }


}
