/*
 * Link handling of the SDK's web dialogs: web links go to handleOther (which may add the WeChat
 * referer), spsdk://close closes the dialog, and other schemes (weixin://, alipays://, ...) are
 * handed to the app that owns them.
 */
package com.sp.common.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class SpWebViewClient extends WebViewClient {
    private final Context context;
    private String wxReferer;

    public SpWebViewClient(Context context) {
        this.context = context;
    }

    public abstract boolean handleOther(WebView view, String url);

    public abstract void handleClose();

    public void setWxReferer(String wxReferer) {
        this.wxReferer = wxReferer;
    }

    public String getWxReferer() {
        return wxReferer;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return handleOther(view, url);
        }
        if (url.startsWith("spsdk://close")) {
            handleClose();
            return true;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException ignored) {
        }
        return true;
    }
}
