/*
 * Calls extendMethod("startUserManifest") first without a login, which only shows a toast, and
 * then after logging in, which opens an SPWebViewDialog. The dialog's page URL carries a
 * session_id query. With history available, the back key goes back in the web view and the dialog
 * stays open. The spsdk script interface then reports a log-off to the listener and closes the
 * dialog.
 */
package com.sp.common.webview;

import static com.sp.sdk.SdkRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.sp.common.utils.XResourceUtil;
import com.sp.sdk.SdkRun;
import com.sp.sdk.core.SPGameController;
import com.sp.sp_sdk.DemoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.atomic.AtomicBoolean;

/** J9 and J26: extendMethod("startUserManifest") opens the web page dialog, which goes back, reports an account log-off and closes from script. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void theManifestPageNeedsALoginOpensGoesBackAndClosesFromScript() throws Exception {
        DemoActivity demo = SdkRun.startDemo();
        SPGameController.getInstance().extendMethod(demo, "startUserManifest", new JSONObject().put("type", "1"), (s, m) -> { });
        // No dialog opens here; the only effect checked is the not-logged-in toast.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("未登录，请登录后再操作"));

        AtomicBoolean loggedIn = new AtomicBoolean();
        SPGameController.getInstance().login(r -> loggedIn.set(true));
        waitFor(loggedIn::get);
        SPGameController.getInstance().extendMethod(demo, "startUserManifest", new JSONObject().put("type", "1"), (s, m) -> { });
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SPWebViewDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView page = dialog.findViewById(XResourceUtil.getId(demo, "wv_pay"));
        ShadowWebView shadow = shadowOf(page);
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith("http://127.0.0.1:18080/user/personal_information_list?session_id="));

        // Enabling history makes the back key call goBack once instead of closing the dialog.
        shadow.setCanGoBack(true);
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(dialog.isShowing());

        AtomicBoolean loggedOff = new AtomicBoolean();
        // The listener must be set before acc_logout is called, or the log-off report has nowhere
        // to go.
        SPGameController.getInstance().setAccLogoutListener(() -> loggedOff.set(true));
        ((JSMethod) shadow.getJavascriptInterface("spsdk")).acc_logout();
        waitFor(loggedOff::get);
        assertTrue(loggedOff.get());

        ((JSMethod) shadow.getJavascriptInterface("spsdk")).close_page();
        waitFor(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
    }
}
