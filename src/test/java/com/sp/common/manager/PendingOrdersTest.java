package com.sp.common.manager;

import static com.sp.mod.login.LoginScreens.logInByPhone;
import static com.sp.sdk.SdkRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sp.sdk.SdkRun;
import com.sp.sdk.core.SPGameController;
import com.sp.stub.WebSocketStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** J30: a paid order the game never got is listed at login, delivered over the websocket and acknowledged, also for the next account; a dropped socket reconnects. */
@RunWith(RobolectricTestRunner.class)
public class PendingOrdersTest {

    /** Puts a paid order the game never got for this phone's account, logs in by phone and waits for its acknowledgement. */
    private static boolean acknowledgedAtLogin(String orderId, String phone) throws Exception {
        JSONObject order = new JSONObject().put("order_id", orderId).put("amount", "6").put("user", phone).put("paid", true);
        SdkRun.backend.getOrders().put(orderId, order);
        logInByPhone(phone, new ArrayList<>());
        waitFor(() -> order.optBoolean("acked"));
        return order.optBoolean("acked");
    }

    @Test
    public void aPendingOrderIsAcknowledgedAndADroppedSocketReconnects() throws Exception {
        SdkRun.startDemo();
        assertTrue(acknowledgedAtLogin("O-pending-1", "13900000004"));
        // after a logout, the next account's pending order is acknowledged on its own socket
        SPGameController.getInstance().logout();
        assertTrue(acknowledgedAtLogin("O-pending-2", "13900000014"));

        WebSocketStandIn sockets = SdkRun.backend.getSockets();
        int connections = sockets.getConnectionCount();
        sockets.dropAll();
        waitFor(() -> sockets.getConnectionCount() > connections);
        assertEquals(connections + 1, sockets.getConnectionCount());
    }
}
