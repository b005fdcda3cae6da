package com.sp.common.manager;

import static com.sp.sdk.SdkRun.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sp.base.utils.XPreferenceUtil;
import com.sp.common.utils.XResourceUtil;
import com.sp.sdk.SdkRun;
import com.sp.sp_sdk.DemoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

/** J29: a newer version from the backend brings the update dialog; on mobile data it asks again; the APK downloads and goes to the installer, and a later one downloads too; a forced update can't be dismissed, not even from the mobile-data question; a release start that reaches no domain shows the customer dialog whole. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class GameUpdateTest {

    @Test
    public void aNewerVersionDownloadsAndIsHandedToTheInstaller() throws Exception {
        byte[] apk = new byte[300 * 1024];
        new Random(7).nextBytes(apk);
        SdkRun.backend().publishGameVersion(2, apk, false);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        DemoActivity demo = SdkRun.startDemo();

        waitFor(() -> SdkRun.dialogShowing("发现新版本,是否安装?") != null);
        Dialog update = SdkRun.dialogShowing("发现新版本,是否安装?");
        assertNotNull(update);
        update.findViewById(XResourceUtil.getId(demo, "sure")).performClick();
        Dialog metered = SdkRun.dialogShowing("当前为使用数据流量,是否安装?");
        assertNotNull(metered);
        metered.findViewById(XResourceUtil.getId(demo, "sure")).performClick();

        File saved = new File(demo.getCacheDir(), "game-2.apk");
        waitFor(() -> saved.length() == apk.length);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        Intent install = shadowOf(demo).getNextStartedActivity();
        while (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) {
            install = shadowOf(demo).getNextStartedActivity();
        }
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.shbq.gyzw.aligames.fileprovider/cache/game-2.apk", install.getDataString());
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));

        SdkRun.backend.publishGameVersion(3, apk, true);
        DemoActivity again = SdkRun.startDemo();
        waitFor(() -> SdkRun.dialogShowing("发现新版本,是否安装?") != null);
        Dialog forced = SdkRun.dialogShowing("发现新版本,是否安装?");
        assertEquals(View.GONE, forced.findViewById(XResourceUtil.getId(again, "other")).getVisibility());
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(forced.isShowing());

        // on mobile data, backing out of the second question leaves the forced update on screen
        forced.findViewById(XResourceUtil.getId(again, "sure")).performClick();
        SdkRun.dialogShowing("当前为使用数据流量,是否安装?").onBackPressed();
        assertTrue(forced.isShowing());
        // and a second download in the same run is not blocked by the first
        forced.findViewById(XResourceUtil.getId(again, "sure")).performClick();
        SdkRun.dialogShowing("当前为使用数据流量,是否安装?").findViewById(XResourceUtil.getId(again, "sure")).performClick();
        File next = new File(demo.getCacheDir(), "game-3.apk");
        waitFor(() -> next.length() == apk.length);
        assertEquals(apk.length, next.length());
    }

    @Test
    public void aReleaseStartThatReachesNoDomainShowsTheCustomerDialogsWholeMessage() throws Exception {
        ConfigManager.getSdkBaseConfig().put("ENVIRONMENT", "1");
        // the one stored domain (http://127.0.0.1:18089, encrypted as the config's) has nothing listening
        XPreferenceUtil.savePreference(RuntimeEnvironment.getApplication(), "main_services", "[\"jZcbM0kuC5VawalfH46JUwSpwP7qd/KMBYCeQOHOvZk=\"]");
        SdkRun.startDemo();
        String message = "系统异常,请微信扫码或联系客服 qq:12345678";
        waitFor(() -> SdkRun.dialogShowing(message) != null);
        TextView tip = SdkRun.dialogShowing(message).findViewById(XResourceUtil.getId(RuntimeEnvironment.getApplication(), "tip_text"));
        assertTrue(tip.getHeight() + " high for " + tip.getLineCount() + " lines",
                tip.getHeight() >= tip.getLayout().getHeight() + tip.getTotalPaddingTop() + tip.getTotalPaddingBottom());
    }
}
