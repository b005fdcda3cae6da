/*
 * The SDK's web view: a WebView that also takes JavaScript objects by namespace, each published
 * to the page's script under that name ("_dsbridge" without one).
 */
package com.sp.common.webview.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DWebView extends WebView {

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptObject(Object object, String namespace) {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(object, namespace == null ? "_dsbridge" : namespace);
    }
}
