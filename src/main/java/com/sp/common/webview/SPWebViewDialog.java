/*
 * The web page dialog that SpWebViewManager opens, with the page settings of its bundle.
 */
package com.sp.common.webview;

import android.content.Context;
import android.os.Bundle;

public class SPWebViewDialog extends WebViewDialog {

    public SPWebViewDialog(Context context, Bundle bundle, boolean matchContent, WebViewDialogConfig dialogConfig) {
        super(context, bundle, matchContent, dialogConfig);
    }
}
