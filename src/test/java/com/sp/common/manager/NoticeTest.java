/*
 * Covers the two notice kinds the backend can send. A type 1 notice becomes a scrolling overlay
 * window that is looked up through Robolectric's window manager shadow. The test advances the main
 * looper past the notice's end time and checks that the window is gone. A type 2 notice with a
 * link shows a dialog whose "sure" button opens an SPWebViewDialog that loads the link.
 */
package com.sp.common.manager;

import static com.sp.sdk.SdkRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.sp.common.utils.XResourceUtil;
import com.sp.common.webview.SPWebViewDialog;
import com.sp.sdk.SdkRun;
import com.sp.sp_sdk.DemoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/** J28: a scrolling notice shows as an overlay until its end time; a notice with a link opens a dialog whose button opens the page. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    /**
     * Returns the first window root that contains the auto_scroll_text view, or null when no such
     * root exists. The overlay is searched among the window manager's views, so it is found even
     * though it is not a dialog.
     */
    private static View banner(DemoActivity demo) {
        WindowManager windows = (WindowManager) demo.getSystemService(Context.WINDOW_SERVICE);
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (root.findViewById(XResourceUtil.getId(demo, "auto_scroll_text")) != null) {
                return root;
            }
        }
        return null;
    }

    private static JSONObject notice(int type, String text, String link) throws Exception {
        // Times are whole seconds since the epoch. With now = 1000, the window runs from 990 to
        // 1020, so the notice is already live and has 20 seconds left.
        long now = System.currentTimeMillis() / 1000;
        return new JSONObject().put("status", 1).put("type", type).put("notice", text).put("link", link)
                .put("start_time", now - 10).put("end_time", now + 20);
    }

    @Test
    public void aScrollingNoticeEndsOnTimeAndALinkedNoticeOpensItsPage() throws Exception {
        SdkRun.backend().setNotice(notice(1, "服务器将于今晚维护", ""));
        DemoActivity demo = SdkRun.startDemo();
        waitFor(() -> banner(demo) != null);
        View banner = banner(demo);
        assertNotNull(banner);
        assertEquals("服务器将于今晚维护", ((TextView) banner.findViewById(XResourceUtil.getId(demo, "auto_scroll_text"))).getText().toString());
        // Twenty-five seconds is more than the 20 seconds left before end_time, so the banner must
        // have been removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertNull(banner(demo));

        SdkRun.backend.setNotice(notice(2, "新版本活动开启", "http://127.0.0.1:18080/notice"));
        DemoActivity again = SdkRun.startDemo();
        // The latest dialog must be both present and showing before it is read.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新版本活动开启", ((TextView) dialog.findViewById(XResourceUtil.getId(again, "tip_text"))).getText().toString());
        // The next dialog is expected to be an SPWebViewDialog, and the page is read from its
        // wv_pay web view.
        dialog.findViewById(XResourceUtil.getId(again, "sure")).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SPWebViewDialog);
        WebView page = ShadowDialog.getLatestDialog().findViewById(XResourceUtil.getId(again, "wv_pay"));
        assertEquals("http://127.0.0.1:18080/notice", shadowOf(page).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
