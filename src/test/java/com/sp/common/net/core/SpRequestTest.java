/*
 * Exercises ComSDkManager's register, password login, captcha and phone login calls, plus a plain
 * SpRequest post, all against the test backend. Each callback appends what it receives to a list,
 * and the test waits on that list's size. This fixes both which callback fired and the order of
 * the answers. Status 0 marks acceptance and status 1 a refusal that still arrives as a parsed
 * response.
 */
package com.sp.common.net.core;

import static com.sp.sdk.SdkRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sp.common.callback.PhoneLoginCallback;
import com.sp.common.callback.RegisterCallback;
import com.sp.common.callback.UserLoginCallback;
import com.sp.common.entity.resp.CaptchaBean;
import com.sp.common.entity.resp.LoginResp;
import com.sp.common.entity.resp.RegisterBean;
import com.sp.common.http.Call;
import com.sp.common.manager.ComSDkManager;
import com.sp.sdk.SdkRun;
import com.sp.sp_sdk.DemoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The encrypted protocol both ways through SpRequest, and the login-family calls that rest on it. */
@RunWith(RobolectricTestRunner.class)
public class SpRequestTest {

    /**
     * Collects a LoginResp on success and a String on failure into one list. A cast to LoginResp
     * later fails if the failure path fired instead.
     */
    private static final class Answers extends UserLoginCallback {
        final List<Object> got = new ArrayList<>();

        @Override
        public void onSuccess(LoginResp resp) {
            got.add(resp);
        }

        @Override
        public void onFailure(String msg) {
            got.add(msg);
        }
    }

    @Test
    public void registerThenLogInReturnsTheParsedUserAndAWrongPasswordIsRefused() throws Exception {
        DemoActivity demo = SdkRun.startDemo();
        List<RegisterBean> registered = new ArrayList<>();
        ComSDkManager.getInstance().register(demo, "player1", "secret12", new RegisterCallback() {
            @Override
            public void onSuccess(RegisterBean bean) {
                registered.add(bean);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        waitFor(() -> !registered.isEmpty());
        // A register status of 0 is what the following login relies on for the player1 account.
        assertEquals(0, registered.get(0).getStatus());

        Answers right = new Answers();
        ComSDkManager.getInstance().login(demo, "player1", "secret12", right);
        waitFor(() -> !right.got.isEmpty());
        LoginResp resp = (LoginResp) right.got.get(0);
        assertEquals(0, resp.getStatus());
        assertEquals("player1", resp.getUser().getUsername());
        // A non-empty session id shows that the full encrypted response was parsed.
        assertFalse(resp.getSessionId().isEmpty());

        Answers wrong = new Answers();
        ComSDkManager.getInstance().login(demo, "player1", "nope1234", wrong);
        waitFor(() -> !wrong.got.isEmpty());
        // A wrong password still reaches onSuccess as a LoginResp with status 1, not onFailure, so
        // the cast holds.
        assertEquals(1, ((LoginResp) wrong.got.get(0)).getStatus());
    }

    @Test
    public void phoneLoginNeedsTheCodeTheBackendSent() throws Exception {
        DemoActivity demo = SdkRun.startDemo();
        List<Object> got = new ArrayList<>();
        // Every method appends to got, so its size counts the answers in order: captcha, refused
        // login, captcha, accepted login.
        PhoneLoginCallback callback = new PhoneLoginCallback() {
            @Override
            public void sendCaptchaSuccess(CaptchaBean bean) {
                got.add(bean);
            }

            @Override
            public void onFailure(String msg) {
                got.add(msg);
            }

            @Override
            public void onLoginSuccess(LoginResp resp) {
                got.add(resp);
            }
        };
        ComSDkManager.getInstance().sendCaptcha(demo, "13800000001", callback);
        waitFor(() -> got.size() == 1);
        ComSDkManager.getInstance().phoneLogin(demo, "13800000001", "wrong", callback);
        waitFor(() -> got.size() == 2);
        // Index 1 is the phone login with the wrong code, answered with status 1.
        assertEquals(1, ((LoginResp) got.get(1)).getStatus());
        ComSDkManager.getInstance().sendCaptcha(demo, "13800000001", callback);
        waitFor(() -> got.size() == 3);
        // The backend hands back the code it issued for the latest send, which makes this login
        // succeed.
        ComSDkManager.getInstance().phoneLogin(demo, "13800000001", SdkRun.backend.getSmsCode("13800000001"), callback);
        waitFor(() -> got.size() == 4);
        // Index 3 is the successful login, whose username is the phone number.
        assertEquals("13800000001", ((LoginResp) got.get(3)).getUser().getUsername());
    }

    @Test
    public void aRefusedRequestReachesOnFailure() throws Exception {
        DemoActivity demo = SdkRun.startDemo();
        List<String> failures = new ArrayList<>();
        // The request is sent unencrypted to /sdk/config and is expected to fail. The failure must
        // arrive through onFailure with a message containing ERROR_CODE.
        SpRequest.builder(demo).uri("/sdk/config").isReqEncrypt(false).post(new SpRequest.ICallBack<Object>() {
            @Override
            public void onSuccessful(Call call, Object data) {
                failures.add("success");
            }

            @Override
            public void onFailure(Call call, String msg) {
                failures.add(msg);
            }
        }, Object.class);
        waitFor(() -> !failures.isEmpty());
        // The message is also the assertion text, so a failure shows what was actually received.
        assertTrue(failures.get(0), failures.get(0).contains("ERROR_CODE"));
    }
}
