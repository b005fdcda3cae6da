/*
 * Like AntiAddictionTest, but the verification window is moved two to three hours ahead, so the
 * login happens outside it and completes. The test then seeds today's row for the user three short
 * of LIMITED_TIME, reports a role through setGameData, and waits until the stored online time
 * reaches the limit and the same prompt shows.
 */
package com.sp.common.manager;

import static com.sp.mod.login.LoginScreens.logInByPhone;
import static com.sp.sdk.SdkRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.EditText;

import com.sp.common.db.SpDbManager;
import com.sp.common.entity.AntiAddiction;
import com.sp.common.utils.XResourceUtil;
import com.sp.common.view.RealNameDialog;
import com.sp.sdk.SdkRun;
import com.sp.sdk.core.SPGameController;
import com.sp.sdk.entity.GameData;
import com.sp.sp_sdk.DemoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** J24: outside the restricted hours a minor plays; online time is counted per user and day in the database until the daily limit brings the prompt. */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTimerTest {

    /**
     * Formats now plus the given hours as HH:mm. At 14:30, for example, hoursFromNow(2) gives
     * "16:30"; near midnight it wraps, so at 22:30 the window runs from "00:30" to "01:30".
     */
    private static String hoursFromNow(int hours) {
        return new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + hours * 3600_000L));
    }

    @Test
    public void theDailyLimitIsCountedInTheDatabaseAndBringsThePrompt() throws Exception {
        SdkRun.backend().setConfig("adult_verify", 1);
        SdkRun.backend.setConfig("adult_verify_skip", 0);
        SdkRun.backend.setConfig("login_verify_start", hoursFromNow(2));
        SdkRun.backend.setConfig("login_verify_end", hoursFromNow(3));
        SdkRun.serverChannelBuild();
        DemoActivity demo = SdkRun.startDemo();

        logInByPhone("13900000013", new ArrayList<>());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealNameDialog);
        Dialog realName = ShadowDialog.getLatestDialog();
        ((EditText) realName.findViewById(XResourceUtil.getId(demo, "et_id_card"))).setText("110101201501011234");
        ((EditText) realName.findViewById(XResourceUtil.getId(demo, "et_name"))).setText("小明");
        realName.findViewById(XResourceUtil.getId(demo, "btn_identity_verification")).performClick();
        // A non-null global user info shows the login went through instead of being blocked.
        waitFor(() -> DataManager.getInstance().getGlobalUserInfo() != null);

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The row starts at LIMITED_TIME - 3, so three more counted units bring the user to the
        // limit.
        SpDbManager.getInstance().saveAntiAddiction(new AntiAddiction(null, "13900000013", today, AntiAddictionManager.LIMITED_TIME - 3, false, false));
        GameData role = new GameData();
        role.setRoleId("101");
        role.setServerid("980002");
        role.setLevel("1");
        SPGameController.getInstance().setGameData(role, 2);

        waitFor(() -> SpDbManager.getInstance().getAntiAddiction("13900000013").getOnline_time() >= AntiAddictionManager.LIMITED_TIME
                && SdkRun.dialogShowing(AntiAddictionTest.MINOR_TIP) != null);
        // The stored time equals the limit exactly, so counting stops there and does not run past
        // it.
        assertEquals(AntiAddictionManager.LIMITED_TIME, SpDbManager.getInstance().getAntiAddiction("13900000013").getOnline_time());
        assertNotNull(SdkRun.dialogShowing(AntiAddictionTest.MINOR_TIP));
    }
}
