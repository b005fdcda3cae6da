/*
 * Tests app start from the launcher: the consent screen must appear first. Agreeing starts the
 * demo screen, whose SDK init logs success under the sdk tag, and later launches go straight to
 * the demo screen. Refusing opens a confirm dialog whose positive button keeps the consent screen
 * open. With an emulator fingerprint, the IMEI that ConfigManager reports is empty. A last test
 * logs in and out through the demo buttons and reads the username field to follow it.
 */
package com.sp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.sp.common.activity.AgreeDialogActivity;
import com.sp.common.manager.ConfigManager;
import com.sp.common.utils.XResourceUtil;
import com.sp.sp_sdk.DemoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** J1 and J2: the consent screen over the backend stand-in, then the demo screen's SDK init; an emulator's device id is not taken as IMEI. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * The backend is started once before any test of this class builds an activity that talks to
     * it.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        SdkRun.backend();
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        SdkRun.waitFor(done);
    }

    /**
     * After consent has been given, the activity starts the next screen rather than showing the
     * box, so the wait ends on either a visible box or a started activity.
     */
    private static AgreeDialogActivity launch() throws InterruptedException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        AgreeDialogActivity activity = Robolectric.buildActivity(AgreeDialogActivity.class, launch).setup().get();
        View box = activity.findViewById(XResourceUtil.getId(activity, "sp_ll_privacy_box"));
        waitFor(() -> box.getVisibility() == View.VISIBLE || shadowOf(activity).peekNextStartedActivity() != null);
        return activity;
    }

    /** The start command: launcher, consent, demo screen, SDK init; it prints what it saw. */
    @Test
    public void agreeingOpensTheGameScreenAndInitAnswers() throws Exception {
        AgreeDialogActivity activity = launch();
        View box = activity.findViewById(XResourceUtil.getId(activity, "sp_ll_privacy_box"));
        System.out.println("launcher " + activity.getClass().getSimpleName() + ": consent box "
                + (box.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        assertEquals(View.VISIBLE, box.getVisibility());

        activity.findViewById(XResourceUtil.getId(activity, "btn_agree")).performClick();
        // getNextStartedActivity removes the intent it returns, which is why the second launch can
        // look for a fresh one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        System.out.println("agreed: started " + next.getComponent().getClassName());
        assertEquals(DemoActivity.class.getName(), next.getComponent().getClassName());

        // Old logs are cleared so an init message from an earlier activity cannot end this wait.
        ShadowLog.clear();
        Robolectric.buildActivity(DemoActivity.class, next).setup();
        // The wait accepts any init message, success or not, so the messages are printed before
        // the assertion looks for the success text.
        waitFor(() -> ShadowLog.getLogsForTag("sdk").stream().anyMatch(l -> l.msg.startsWith("初始化")));
        ShadowLog.getLogsForTag("sdk").forEach(l -> System.out.println("demo screen InitCallback: " + l.msg));
        assertTrue(ShadowLog.getLogsForTag("sdk").stream().anyMatch(l -> l.msg.equals("初始化成功")));

        // Consent was given above, so a second launch must go straight to the demo screen.
        AgreeDialogActivity again = launch();
        Intent straight = shadowOf(again).getNextStartedActivity();
        System.out.println("started again: " + (straight == null ? "consent asked again" : "straight to " + straight.getComponent().getClassName()));
        assertEquals(DemoActivity.class.getName(), straight.getComponent().getClassName());

        // started on an emulator after consent, the device id is not taken as IMEI
        ShadowBuild.setFingerprint("generic/sdk_gphone64/emu64:15");
        // Config is read again after the fingerprint is set, so the emulator check sees the new
        // fingerprint.
        ConfigManager.getInstance().initConfig(again.getApplicationContext());
        assertEquals("", ConfigManager.getInstance().getPrivateInfo(again).getImei());
    }

    @Test
    public void refusingAsksToConfirmAndCancelKeepsTheConsentScreen() throws Exception {
        AgreeDialogActivity activity = launch();
        // Refusing opens a confirm dialog; its positive button must close that dialog while the
        // consent activity stays open.
        activity.findViewById(XResourceUtil.getId(activity, "btn_refuse")).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        TextView tip = confirm.findViewById(XResourceUtil.getId(activity, "tip_text"));
        assertTrue(tip.getText().toString().startsWith("确定取消《用户协议》"));
        confirm.findViewById(XResourceUtil.getId(activity, "positive_text")).performClick();
        assertFalse(confirm.isShowing());
        assertFalse(activity.isFinishing());
    }

    /** J3 and J4: login through the 9game channel stand-in and the backend, then logout clears it. */
    @Test
    public void loginKeepsTheUsernameAndLogoutClearsIt() throws Exception {
        ShadowLog.clear();
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        waitFor(() -> ShadowLog.getLogsForTag("sdk").stream().anyMatch(l -> l.msg.startsWith("初始化")));
        // username is a private field of the demo activity, so it is read by reflection after each
        // button.
        java.lang.reflect.Field username = DemoActivity.class.getDeclaredField("username");
        username.setAccessible(true);

        // After this click the username must start with uc_, the prefix these tests expect for a
        // channel login.
        demo.findViewById(com.shbq.gyzw.aligames.R.id.btn_show).performClick();
        waitFor(() -> readField(username, demo).startsWith("uc_"));
        assertTrue(readField(username, demo).startsWith("uc_"));

        // After this click the username must become empty.
        demo.findViewById(com.shbq.gyzw.aligames.R.id.btn_single_ad).performClick();
        waitFor(() -> readField(username, demo).isEmpty());
        assertEquals("", readField(username, demo));
    }

    /**
     * Wraps the checked IllegalAccessException in an AssertionError so the read can run inside
     * wait lambdas, which cannot throw checked exceptions.
     */
    private static String readField(java.lang.reflect.Field field, Object target) {
        try {
            return (String) field.get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
