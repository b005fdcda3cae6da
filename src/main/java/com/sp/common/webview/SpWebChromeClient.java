/*
 * Chrome client of the SDK's web dialogs, which override its progress and title events.
 */
package com.sp.common.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

public class SpWebChromeClient extends WebChromeClient {
    protected final Context context;

    public SpWebChromeClient(Context context) {
        this.context = context;
    }
}
