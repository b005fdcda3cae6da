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

    @Test
    public void aPendingOrderIsAcknowledgedAndADroppedSocketReconnects() throws Exception {
        SdkRun.startDemo();
        JSONObject order = new JSONObject().put("order_id", "O-pending-1").put("amount", "6").put("user", "13900000004")
                .put("paid", true);
        SdkRun.backend.getOrders().put("O-pending-1", order);

        logInByPhone("13900000004", new ArrayList<>());
        waitFor(() -> order.optBoolean("acked"));
        assertTrue(order.optBoolean("acked"));

        // after a logout, the next account's pending order is acknowledged on its own socket
        SPGameController.getInstance().logout();
        JSONObject second = new JSONObject().put("order_id", "O-pending-2").put("amount", "6").put("user", "13900000014")
                .put("paid", true);
        SdkRun.backend.getOrders().put("O-pending-2", second);
        logInByPhone("13900000014", new ArrayList<>());
        waitFor(() -> second.optBoolean("acked"));
        assertTrue(second.optBoolean("acked"));

        WebSocketStandIn sockets = SdkRun.backend.getSockets();
        int connections = sockets.getConnectionCount();
        sockets.dropAll();
        waitFor(() -> sockets.getConnectionCount() > connections);
        assertEquals(connections + 1, sockets.getConnectionCount());
    }
}
