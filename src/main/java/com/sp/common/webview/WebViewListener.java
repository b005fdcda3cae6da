/*
 * Callback that reports an integer result and a message when a web view finishes.
 */
package com.sp.common.webview;

public interface WebViewListener {

    /**
     * 当WebView结束并返回回调信息
     */
    void onFinish(int result,String message);
}
