package com.sp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.sp.common.activity.AgreeDialogActivity;
import com.sp.common.manager.DataManager;
import com.sp.common.utils.XResourceUtil;
import com.sp.sp_sdk.DemoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** J1 and J2: the consent screen over the backend stand-in, then the demo screen's SDK init. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        SdkRun.backend();
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        SdkRun.waitFor(done);
    }

    @Test
    public void agreeingOpensTheGameScreen() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<AgreeDialogActivity> controller = Robolectric.buildActivity(AgreeDialogActivity.class, launch).setup();
        AgreeDialogActivity activity = controller.get();
        View box = activity.findViewById(XResourceUtil.getId(activity, "sp_ll_privacy_box"));
        waitFor(() -> DataManager.getInstance().getInitConfigBean() != null && box.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, box.getVisibility());

        activity.findViewById(XResourceUtil.getId(activity, "btn_agree")).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DemoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void demoScreenInitAnswersSuccess() throws Exception {
        ShadowLog.clear();
        Robolectric.buildActivity(DemoActivity.class).setup();
        waitFor(() -> ShadowLog.getLogsForTag("sdk").stream().anyMatch(l -> l.msg.startsWith("初始化")));
        assertTrue(ShadowLog.getLogsForTag("sdk").stream().anyMatch(l -> l.msg.equals("初始化成功")));
    }

    /** J3 and J4: login through the 9game channel stand-in and the backend, then logout clears it. */
    @Test
    public void loginKeepsTheUsernameAndLogoutClearsIt() throws Exception {
        ShadowLog.clear();
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        waitFor(() -> ShadowLog.getLogsForTag("sdk").stream().anyMatch(l -> l.msg.startsWith("初始化")));
        java.lang.reflect.Field username = DemoActivity.class.getDeclaredField("username");
        username.setAccessible(true);

        demo.findViewById(com.shbq.gyzw.aligames.R.id.btn_show).performClick();
        waitFor(() -> readField(username, demo).startsWith("uc_"));
        assertTrue(readField(username, demo).startsWith("uc_"));

        demo.findViewById(com.shbq.gyzw.aligames.R.id.btn_single_ad).performClick();
        waitFor(() -> readField(username, demo).isEmpty());
        assertEquals("", readField(username, demo));
    }

    private static String readField(java.lang.reflect.Field field, Object target) {
        try {
            return (String) field.get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
