/*
 * Tests platformLogin with a sid the backend refuses, expecting a 404 answer and a still-open
 * activity. It then checks the validUser report twice: once for a logged-in session and once after
 * the cookies are cleared.
 */
package com.sp.sdk;

import static com.sp.sdk.SdkRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sp.common.net.core.SpCookieStore;
import com.sp.sdk.core.SPGameController;
import com.sp.sdk.entity.LoginResult;
import com.sp.sp_sdk.DemoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J11: platformLogin with a sid the backend refuses, then validUser for the logged-in session and for one the backend doesn't know. */
@RunWith(RobolectricTestRunner.class)
public class PlatformCallsTest {

    /**
     * Returns the first log message that starts with the validUser report prefix, or null, so it
     * works both as a wait condition and as the text checked.
     */
    private static String validUserLog() {
        return ShadowLog.getLogs().stream().map(l -> l.msg).filter(m -> m.startsWith("validUser 上报")).findFirst().orElse(null);
    }

    @Test
    public void aRefusedSidAnswers404AndValidUserIsAcceptedForTheLoggedInSessionOnly() throws Exception {
        DemoActivity demo = SdkRun.startDemo();
        List<LoginResult> refused = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("sid", "bogus-sid-9");
        SPGameController.getInstance().platformLogin(demo, params, refused::add);
        waitFor(() -> !refused.isEmpty());
        assertEquals(404, refused.get(0).getStatus());
        // The refusal text is the backend's message with its error code 2 appended in brackets.
        assertEquals("sid refused[错误码: 2]", refused.get(0).getMsg());
        assertFalse(demo.isFinishing());

        List<LoginResult> login = new ArrayList<>();
        SPGameController.getInstance().login(login::add);
        waitFor(() -> !login.isEmpty());
        // Logs are cleared before each report so only this call's message is found.
        ShadowLog.clear();
        SPGameController.getInstance().validUser("980002", 1);
        waitFor(() -> validUserLog() != null);
        assertTrue(validUserLog(), validUserLog().contains("上报成功") && validUserLog().contains("\"status\":0"));

        // Clearing the cookies drops the session, so the same report must now come back with
        // status 1.
        SpCookieStore.getInstance().cleanCookie(demo);
        ShadowLog.clear();
        SPGameController.getInstance().validUser("980002", 1);
        waitFor(() -> validUserLog() != null);
        assertTrue(validUserLog(), validUserLog().contains("\"status\":1"));
    }
}
