/*
 * Drives the pay module end to end after a phone login and a saved role: showPay opens a web-view
 * dialog, and openOrderPage replays that page's POST itself to read the order page. The pay
 * callback stays silent until the backend order's paid flag is set, and the result then arrives
 * through the pay socket, so the test waits rather than asserting at once. A second payment checks
 * that each result reaches only its own callback: the first list must still hold exactly one entry
 * at the end.
 */
package com.sp.mod;

import static com.sp.mod.login.LoginScreens.logInByPhone;
import static com.sp.sdk.SdkRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.sp.common.manager.ModManager;
import com.sp.common.webview.SPWebViewDialog;
import com.sp.common.webview.WebViewDialog;
import com.sp.sdk.SdkRun;
import com.sp.sdk.core.SPGameController;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.entity.PayOrder;
import com.sp.sp_sdk.DemoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** J27: the built-in pay page after the real-name check: the encrypted order page and the websocket's paid result. */
@RunWith(RobolectricTestRunner.class)
public class BuiltInPayTest {

    /**
     * Always looks the name up on WebViewDialog, so only fields WebViewDialog itself declares can
     * be read, even from an SPWebViewDialog; an unknown name throws NoSuchFieldException and fails
     * the test.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = WebViewDialog.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** What the page's web view does: posts the encrypted order form to the backend and reads the page. */
    private static String openOrderPage(WebViewDialog page) throws Exception {
        // The target address is the URL entry of the dialog's mBundle; opening the connection
        // sends nothing yet.
        HttpURLConnection post = (HttpURLConnection) new URL(((Bundle) field(page, "mBundle")).getString("URL")).openConnection();
        // Must come before getOutputStream, which otherwise refuses to open; writing a body makes
        // HttpURLConnection send a POST.
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // mPostQuest holds the form body as the dialog prepared it, sent as UTF-8 bytes
            // without change.
            out.write(((String) field(page, "mPostQuest")).getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream html = new ByteArrayOutputStream();
        // Reading the response completes the request; an HTTP error status throws IOException here
        // and fails the test.
        try (InputStream in = post.getInputStream()) {
            in.transferTo(html);
        }
        return html.toString("UTF-8");
    }

    @Test
    public void anOrderPlacedOnThePayPageAnswersThePayCallbackOncePaid() throws Exception {
        DemoActivity demo = SdkRun.startDemo();
        List<LoginResult> login = new ArrayList<>();
        // logInByPhone only clicks the login button, so the callback is awaited before any role
        // data is set.
        logInByPhone("13900000010", login);
        waitFor(() -> !login.isEmpty());
        GameData role = new GameData();
        role.setRoleId("101");
        role.setRoleName("霸王别姬");
        role.setServerid("980002");
        role.setServerName("沙城1服");
        role.setLevel("1");
        SPGameController.getInstance().setGameData(role, 2);

        List<PayOrder> results = new ArrayList<>();
        // The amount 6 passed here is what the page text must show as 待支付 6; results::add collects
        // every PayOrder the callback delivers.
        ModManager.getPayMod().showPay(demo, "6", "extra", "p1", "元宝", "/pay/order/submit", results::add);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SPWebViewDialog);
        WebViewDialog page = (WebViewDialog) ShadowDialog.getLatestDialog();
        String html = openOrderPage(page);
        assertTrue(html, html.contains("待支付 6"));
        // The backend order is found by the login phone; if the page post created none,
        // findFirst().get() throws NoSuchElementException.
        JSONObject order = SdkRun.backend.getOrders().values().stream()
                .filter(o -> "13900000010".equals(o.optString("user"))).findFirst().get();
        // Nothing may arrive before payment: the callback has to wait for the paid state.
        assertTrue(results.isEmpty());

        // Changing the JSONObject held in the backend's order map is what marks this order paid.
        order.put("paid", true);
        waitFor(() -> !results.isEmpty());
        // The delivered result carries status 1 and the very order id the backend generated.
        assertEquals(1, results.get(0).getStatus());
        assertEquals(order.getString("order_id"), results.get(0).getOrderid());
        // the pay socket's pong starts the SDK's heartbeat
        waitFor(() -> SdkRun.backend.getSockets().getPingCount() > 0);
        assertTrue(SdkRun.backend.getSockets().getPingCount() > 0);

        // a second payment closes the first one's socket, so its result reaches only its own callback
        List<PayOrder> secondResults = new ArrayList<>();
        ModManager.getPayMod().showPay(demo, "8", "extra", "p2", "元宝", "/pay/order/submit", secondResults::add);
        // The != page check keeps the wait from ending on the first dialog while it is still the
        // latest one.
        waitFor(() -> ShadowDialog.getLatestDialog() != page && ShadowDialog.getLatestDialog() instanceof SPWebViewDialog);
        assertTrue(openOrderPage((WebViewDialog) ShadowDialog.getLatestDialog()).contains("待支付 8"));
        // Both orders belong to the same user, so the second is picked by its amount 8.
        JSONObject second = SdkRun.backend.getOrders().values().stream().filter(o -> "8".equals(o.optString("amount"))).findFirst().get();
        second.put("paid", true);
        waitFor(() -> !secondResults.isEmpty());
        assertEquals(second.getString("order_id"), secondResults.get(0).getOrderid());
        // Still one entry, so paying the second order never called the first callback.
        assertEquals(1, results.size());
    }
}
