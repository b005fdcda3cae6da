/*
 * Stand-in for the SDK's backend (a sign-in and billing service that is not rebuilt here): a small
 * HTTP server on 127.0.0.1 that speaks the SDK's encrypted protocol. A request is POST /1<iv> with
 * the form field data = AES/CBC(key, iv, {"uri": ..., "_GET"|"_POST": {params}}); the answer is
 * {"data": AES/CBC(key, iv', json), "iv": iv'}. It answers the start-up, login, role-data, ad and
 * pay-order calls from what it is sent and keeps users and orders in memory; its orders are
 * never paid. Unknown uris answer status 1.
 */
package com.sp.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BackendStandIn {
    private final String key;
    private final HttpServer server;
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();

    public BackendStandIn(int port, String key) throws IOException {
        this.key = key;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public Map<String, JSONObject> getOrders() {
        return orders;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            String path = exchange.getRequestURI().getPath();
            String iv = path.substring(path.lastIndexOf('/') + 2);
            String form = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String data = null;
            for (String pair : form.split("&")) {
                if (pair.startsWith("data=")) {
                    data = URLDecoder.decode(pair.substring(5), "UTF-8");
                }
            }
            JSONObject request = new JSONObject(aes(Cipher.DECRYPT_MODE, iv, data));
            JSONObject params = request.optJSONObject("_GET") != null ? request.getJSONObject("_GET") : request.optJSONObject("_POST");
            answer = encrypt(route(request.optString("uri"), params == null ? new JSONObject() : params).toString());
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    JSONObject route(String uri, JSONObject params) throws Exception {
        String u = uri.startsWith("/") ? uri.substring(1) : uri;
        JSONObject ok = new JSONObject().put("status", 0).put("msg", "ok");
        if (u.equals("sdk/config")) {
            return ok.put("config", new JSONObject().put("login_sys", 0).put("agreement_confirmation_switch", 1));
        }
        if (u.startsWith("login/open_auth/!/platform/")) {
            String sid = params.optString("sid");
            if (!sid.startsWith("uc-")) {
                return new JSONObject().put("status", 2).put("msg", "sid refused");
            }
            String username = "uc_" + Integer.toHexString(sid.hashCode());
            String session = UUID.randomUUID().toString();
            sessions.put(session, username);
            JSONObject user = new JSONObject().put("username", username).put("token", UUID.randomUUID().toString())
                    .put("register_time", "2026-01-01 00:00:00").put("ext", new JSONObject().put("accountId", username).toString());
            return ok.put("session_id", session).put("timestamp", System.currentTimeMillis() / 1000).put("user", user);
        }
        if (u.startsWith("pay/open_auth/order/")) {
            String orderId = "O" + System.nanoTime();
            JSONObject order = new JSONObject().put("order_id", orderId).put("amount", params.optString("amount")).put("paid", false);
            orders.put(orderId, order);
            return ok.put("data", order);
        }
        if (u.equals("advertise/positions")) {
            return ok.put("configs", new JSONObject().put("reward_video", "demo_reward"));
        }
        if (u.equals("sdk/enter_game") || u.equals("sdk/device_active") || u.equals("sdk/sdk_log")) {
            return ok;
        }
        return new JSONObject().put("status", 1).put("msg", "unknown uri " + uri);
    }

    private String encrypt(String json) throws Exception {
        String iv = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        return new JSONObject().put("data", aes(Cipher.ENCRYPT_MODE, iv, json)).put("iv", iv).toString();
    }

    private String aes(int mode, String iv, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
