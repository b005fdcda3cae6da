/*
 * Tests the demo screen's public SDK calls through SPGameController against the backend: pay
 * before and after login, role data upload, certification, exit, reward video and the config
 * getters. Most tests start the demo themselves and log in through the shared login helper when a
 * session is needed. The backend's orders and roles are counted before a call so only the new
 * entry is checked.
 */
package com.sp.sdk;

import static com.sp.sdk.SdkRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sp.sdk.core.SPGameController;
import com.sp.sdk.core.callback.RewardVideoCallback;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.entity.PayOrder;
import com.sp.sp_sdk.DemoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** J5 to J10: the demo screen's SDK calls through the 9game channel, its ad SDK and the backend stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SdkCallsTest {

    /**
     * The callback result is held in an AtomicReference and the helper waits until it is set, so
     * each call returns a finished login.
     */
    private static LoginResult login() throws Exception {
        AtomicReference<LoginResult> result = new AtomicReference<>();
        SPGameController.getInstance().login(result::set);
        waitFor(() -> result.get() != null);
        return result.get();
    }

    /**
     * The server id 980002 is what the role upload test expects to find as _sid.
     */
    private static GameData role() {
        GameData data = new GameData();
        data.setRoleId("101");
        data.setRoleName("霸王别姬");
        data.setServerid("980002");
        data.setServerName("沙城1服");
        data.setLevel("1");
        return data;
    }

    @Test
    public void payBeforeLoginAnswers404AndAfterLoginPlacesAnUnpaidOrder() throws Exception {
        SdkRun.startDemo();
        AtomicReference<PayOrder> before = new AtomicReference<>();
        SPGameController.getInstance().pay("1", "sp_test_pay", "p1", "元宝", before::set);
        // No wait is needed because, before login, pay answers its callback before returning.
        assertEquals(404, before.get().getStatus());

        assertEquals(1, login().getStatus());
        SPGameController.getInstance().setGameData(role(), 2);
        // Counting orders first lets the test prove exactly one new order was placed.
        int orders = SdkRun.backend.getOrders().size();
        List<String> after = new ArrayList<>();
        SPGameController.getInstance().pay("1", "sp_test_pay", "p1", "元宝", order -> after.add(order.getStatus() + " " + order.getMsg()));
        waitFor(() -> !after.isEmpty());
        assertEquals(orders + 1, SdkRun.backend.getOrders().size());
        // The order exists, but the callback reports 404 and no stored order is marked paid.
        assertEquals("[404 支付失败]", after.toString());
        assertTrue(SdkRun.backend.getOrders().values().stream().noneMatch(o -> o.optBoolean("paid")));
    }

    @Test
    public void roleDataReachesTheBackend() throws Exception {
        SdkRun.startDemo();
        login();
        // The list size before the call is the index of the new role entry.
        int before = SdkRun.backend.getRoles().size();
        SPGameController.getInstance().setGameData(role(), 2);
        waitFor(() -> SdkRun.backend.getRoles().size() > before);
        JSONObject sent = SdkRun.backend.getRoles().get(before);
        assertEquals("101", sent.optString("role_id"));
        assertEquals("980002", sent.optString("_sid"));
    }

    @Test
    public void certificationAnswersTheConfiguredAdult() throws Exception {
        SdkRun.startDemo();
        List<Object> answer = new ArrayList<>();
        SPGameController.getInstance().getCertificationInfo((status, age, msg) -> {
            answer.add(status);
            answer.add(age);
        });
        // getCertificationInfo answers before returning, so the values are read without waiting:
        // status 11 and age 18.
        assertEquals(11, answer.get(0));
        assertEquals(18, answer.get(1));
    }

    @Test
    public void exitCancelledAnswersTheListener() throws Exception {
        SdkRun.startDemo();
        List<Integer> codes = new ArrayList<>();
        SPGameController.getInstance().exit((code, msg) -> codes.add(code));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button cancels exit, and the listener must get code 404.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !codes.isEmpty());
        assertEquals(Integer.valueOf(404), codes.get(0));
    }

    /** The demo screen's last button, reward video, can be reached on a landscape phone. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void rewardVideoPlaysAndCloses() throws Exception {
        // The qualifiers give a 640 by 360 dp landscape screen, where btn_wx_login must still be
        // reachable.
        DemoActivity demo = SdkRun.startDemo();
        SdkRun.assertReachable(demo.findViewById(com.shbq.gyzw.aligames.R.id.btn_wx_login));
        List<String> events = new ArrayList<>();
        SPGameController.getInstance().getRewardVideo(new RewardVideoCallback() {
            @Override
            public void onResult(int errorNo, String errorMsg) {
                events.add("result");
            }

            @Override
            public void onAdClose(String advertName) {
                events.add("close");
            }

            @Override
            public void onError(int code, String message) {
                events.add("error " + message);
            }
        });
        // The wait ends on close; result must also have arrived, and no error event may appear.
        waitFor(() -> events.contains("close"));
        assertTrue(events.toString(), events.contains("result"));
        assertTrue(events.toString(), events.contains("close"));
        assertFalse(events.toString(), events.stream().anyMatch(e -> e.startsWith("error")));
    }

    /** J11: the other public calls answer from the config, the backend and what was set before. */
    @Test
    public void theOtherPublicCallsAnswer() throws Exception {
        DemoActivity demo = SdkRun.startDemo();
        // Game id and channel code come from the config, and the refer value is read back after
        // changeRefer.
        assertEquals("100", SPGameController.getInstance().getGameId());
        assertEquals("demo", SPGameController.getInstance().getGsChannelCode());
        SPGameController.getInstance().changeRefer("ref-7");
        assertEquals("ref-7", SPGameController.getInstance().getRefer());

        List<java.util.Map<String, String>> positions = new ArrayList<>();
        SPGameController.getInstance().getAdConfig(demo, new com.sp.sdk.core.callback.SPCommonCallback<java.util.Map<String, String>>() {
            @Override
            public void onSuccess(java.util.Map<String, String> result) {
                positions.add(result);
            }

            @Override
            public void onError(String result) {
            }
        });
        waitFor(() -> !positions.isEmpty());
        // The ad config maps the rewardVideo position to its configured name.
        assertEquals("demo_reward", positions.get(0).get("rewardVideo"));
    }
}
