/*
 * Drives the SDK's exit call twice on a backend set to login_swift 1 and each time finds the exit
 * dialog by its tip text. The first round taps "other" and must report the 404 cancel answer. The
 * second taps "sure" and must report code 1 and leave the demo activity finishing. Both rounds
 * append to one shared answers list, so the second answer is read at index 1.
 */
package com.sp.common.manager;

import static com.sp.mod.login.LoginScreens.tap;
import static com.sp.sdk.SdkRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.sp.sdk.SdkRun;
import com.sp.sdk.core.SPGameController;
import com.sp.sp_sdk.DemoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J8 with the built-in system (login_swift 1): the exit dialog answers a cancel, then the exit that ends the game's activities. */
@RunWith(RobolectricTestRunner.class)
public class BuiltInExitTest {
    private static final String TIP = "大侠,您累了么,是否要退出游戏休息一下?";

    @Test
    public void theExitDialogCancelsOrEndsTheGame() throws Exception {
        // The backend setting must be in place before startDemo so that the SDK starts with it.
        SdkRun.backend().setConfig("login_swift", 1);
        DemoActivity demo = SdkRun.startDemo();
        List<String> answers = new ArrayList<>();

        SPGameController.getInstance().exit((code, msg) -> answers.add(code + " " + msg));
        waitFor(() -> SdkRun.dialogShowing(TIP) != null);
        tap(SdkRun.dialogShowing(TIP), "other");
        // Only the cancel answer is in the list at this point, so its string form shows exactly
        // one entry.
        assertEquals("[404 取消退出]", answers.toString());

        SPGameController.getInstance().exit((code, msg) -> answers.add(code + " " + msg));
        waitFor(() -> SdkRun.dialogShowing(TIP) != null);
        Dialog exit = SdkRun.dialogShowing(TIP);
        tap(exit, "sure");
        // Index 0 still holds the cancel answer from the first round.
        assertEquals("1 退出游戏", answers.get(1));
        assertTrue(demo.isFinishing());
    }
}
