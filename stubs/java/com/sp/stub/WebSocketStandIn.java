/*
 * Stand-in for the SDK backend's websocket service (wss://127.0.0.1:<port>), part of the backend
 * stand-in. Its certificate is made at start with the JDK's keytool; trustStore() names the key
 * store that a run trusts, as a device trusts its CA. Each socket gets {"ws_id": 1, "status": 1}
 * on connect (the SDK reads ws_id 1 as connected); a pay socket then gets a pong ({"status": 0,
 * "msg": "pong"}), which starts the SDK's heartbeat; each ping ({"A": "socket_message_ping"}) is
 * counted and answered with a pong. Pay sockets (/pay/order/socket_connect?session_id=&order_id=) get their order, or
 * with no order_id the orders placed in that session, once paid, and an acknowledged pending order ({"A": "socket_message_push_processed"}) is marked
 * and confirmed; QR login sockets (/user/qrcode_auth/socket_connect?qrcode_uid=) get the user
 * and a new session of that user once the code is authorised. Nothing is ever paid here.
 */
package com.sp.stub;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WebSocketStandIn extends WebSocketServer {
    private static final String PASSWORD = "standin";
    private static final String PONG = "{\"status\":0,\"msg\":\"pong\"}";
    private final Map<String, JSONObject> orders;
    private final Map<String, JSONObject> qrCodes;
    private final Map<WebSocket, Map<String, String>> sockets = new ConcurrentHashMap<>();
    private final AtomicInteger connections = new AtomicInteger();
    private final AtomicInteger pings = new AtomicInteger();
    private final ScheduledExecutorService pusher = Executors.newSingleThreadScheduledExecutor();
    private final File trustStore;

    WebSocketStandIn(int port, Map<String, JSONObject> orders, Map<String, JSONObject> qrCodes) throws Exception {
        super(new InetSocketAddress("127.0.0.1", port));
        this.orders = orders;
        this.qrCodes = qrCodes;
        File dir = Files.createTempDirectory("ws-standin").toFile();
        trustStore = new File(dir, "standin.p12");
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1",
                "-ext", "SAN=ip:127.0.0.1", "-validity", "3650", "-storetype", "PKCS12",
                "-keystore", trustStore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(trustStore)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        setWebSocketFactory(new DefaultSSLWebSocketServerFactory(tls));
        setReuseAddr(true);
        pusher.scheduleWithFixedDelay(this::push, 100, 100, TimeUnit.MILLISECONDS);
    }

    /** The key store (password "standin") holding the certificate a run must trust. */
    public File trustStore() {
        return trustStore;
    }

    public static String trustStorePassword() {
        return PASSWORD;
    }

    public int getConnectionCount() {
        return connections.get();
    }

    public int getPingCount() {
        return pings.get();
    }

    /** Closes every open socket, as a dropped network would. */
    public void dropAll() {
        for (WebSocket socket : sockets.keySet()) {
            socket.closeConnection(1006, "dropped");
        }
    }

    public void shutdown() throws InterruptedException {
        pusher.shutdownNow();
        stop(1000);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Map<String, String> query = new ConcurrentHashMap<>();
        URI uri = URI.create(handshake.getResourceDescriptor());
        query.put("path", uri.getPath());
        if (uri.getQuery() != null) {
            for (String pair : uri.getQuery().split("&")) {
                int eq = pair.indexOf('=');
                query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        sockets.put(conn, query);
        connections.incrementAndGet();
        conn.send("{\"ws_id\":1,\"status\":1}");
        if (uri.getPath().startsWith("/pay/")) {
            conn.send(PONG);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        try {
            acknowledge(conn, new JSONObject(message));
        } catch (JSONException e) {
            conn.close(1003, "not JSON");
        }
    }

    private void acknowledge(WebSocket conn, JSONObject in) throws JSONException {
        if ("socket_message_ping".equals(in.optString("A"))) {
            pings.incrementAndGet();
            conn.send(PONG);
        }
        if ("socket_message_push_processed".equals(in.optString("A"))) {
            String orderId = in.getJSONObject("data").optString("order_id");
            JSONObject order = orders.get(orderId);
            if (order != null) {
                order.put("acked", true);
                conn.send(new JSONObject().put("status", 0).put("data", new JSONObject().put("order_id", orderId)).toString());
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        sockets.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
    }

    /** Sends each paid, not yet sent order to its pay socket, and each authorised QR code's user. */
    private void push() {
        try {
            pushPaidOrdersAndAuthorisedCodes();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void pushPaidOrdersAndAuthorisedCodes() throws JSONException {
        for (Map.Entry<WebSocket, Map<String, String>> entry : sockets.entrySet()) {
            Map<String, String> query = entry.getValue();
            for (JSONObject order : orders.values()) {
                boolean forThisSocket = order.getString("order_id").equals(query.get("order_id"))
                        || query.getOrDefault("order_id", "").isEmpty() && order.optString("session_id").equals(query.get("session_id"));
                if (forThisSocket && order.optBoolean("paid") && !order.optBoolean("sent")) {
                    order.put("sent", true);
                    entry.getKey().send(new JSONObject().put("status", 0).put("order_id", order.getString("order_id"))
                            .put("amount", order.optString("amount")).put("send", true).put("first_pay", false).toString());
                }
            }
            JSONObject qr = qrCodes.get(query.getOrDefault("qrcode_uid", ""));
            if (qr != null && qr.has("user") && !qr.optBoolean("sent")) {
                qr.put("sent", true);
                entry.getKey().send(new JSONObject().put("status", 0)
                        .put("user_info", new JSONObject().put("user", qr.getJSONObject("user")))
                        .put("session_id", qr.getString("session_id")).toString());
            }
        }
    }
}
