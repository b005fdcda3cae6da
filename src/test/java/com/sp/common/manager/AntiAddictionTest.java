/*
 * Runs a phone login on a server-channel build with the verification window set to cover the day,
 * fills the real-name dialog, and checks that the SDK stops the user with the restriction prompt
 * instead of reporting a login. Pressing the prompt's button has to reach the game's logout
 * listener. The config keys are set before serverChannelBuild and startDemo, so they are in place
 * when the SDK starts.
 */
package com.sp.common.manager;

import static com.sp.mod.login.LoginScreens.logInByPhone;
import static com.sp.sdk.SdkRun.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.sp.common.utils.XResourceUtil;
import com.sp.common.view.RealNameDialog;
import com.sp.sdk.SdkRun;
import com.sp.sdk.core.SPGameController;
import com.sp.sdk.entity.LoginResult;
import com.sp.sp_sdk.DemoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** J24: on a server channel with anti-addiction on, login asks for the real name; a minor inside the restricted hours is stopped by the prompt, which logs out. */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {
    /**
     * Package-visible so that AntiAddictionTimerTest finds the same prompt; dialogs are matched on
     * this exact text.
     */
    static final String MINOR_TIP = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》规定，"
            + "本游戏仅可在周五、周六、周日和法定节假日的每日20时至21时向未成年人用户提供1小时服务，在上述时段外无法游戏，请合理安排游戏时间，感谢您的支持与合作。";

    @Test
    public void aMinorInsideTheRestrictedHoursIsPromptedAndLoggedOut() throws Exception {
        SdkRun.backend().setConfig("adult_verify", 1);
        SdkRun.backend.setConfig("adult_verify_skip", 0);
        // The window from 00:00 to 23:59 covers every minute of the day but the last, so the run
        // falls inside the restricted hours whatever the clock says.
        SdkRun.backend.setConfig("login_verify_start", "00:00");
        SdkRun.backend.setConfig("login_verify_end", "23:59");
        SdkRun.serverChannelBuild();
        DemoActivity demo = SdkRun.startDemo();

        boolean[] loggedOut = {false};
        // A one-element array lets the lambda set a flag that the test thread can then read.
        SPGameController.getInstance().setLogoutListener(() -> loggedOut[0] = true);
        List<LoginResult> results = new ArrayList<>();
        logInByPhone("13900000012", results);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealNameDialog);
        Dialog realName = ShadowDialog.getLatestDialog();
        ((EditText) realName.findViewById(XResourceUtil.getId(demo, "et_id_card"))).setText("110101201501011234");
        ((EditText) realName.findViewById(XResourceUtil.getId(demo, "et_name"))).setText("小明");
        realName.findViewById(XResourceUtil.getId(demo, "btn_identity_verification")).performClick();
        waitFor(() -> SdkRun.dialogShowing(MINOR_TIP) != null);
        Dialog prompt = SdkRun.dialogShowing(MINOR_TIP);
        assertNotNull(prompt);
        // While the prompt is up, no LoginResult has reached the callback.
        assertTrue(results.isEmpty());

        prompt.findViewById(XResourceUtil.getId(demo, "sure")).performClick();
        waitFor(() -> loggedOut[0]);
        assertTrue(loggedOut[0]);
    }
}
