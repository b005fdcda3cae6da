/*
 * Stand-in for the SDK's backend (a sign-in and billing service that is not rebuilt here): a small
 * HTTP server on 127.0.0.1 that speaks the SDK's encrypted protocol. A request is POST /1<iv> with
 * the form field data = AES/CBC(key, iv, {"uri": ..., "_GET"|"_POST": {params}}); the answer is
 * {"data": AES/CBC(key, iv', json), "iv": iv'}. It answers the start-up, login-family, captcha,
 * password, phone, real-name, anti-addiction, role-data, ad, notice, log and order calls from what
 * it is sent and keeps accounts, sessions (also set as the session_id cookie), SMS codes, logs, QR
 * codes, vouchers and orders in memory; its orders are never paid. The pay page (/pay/order/submit)
 * and the voucher page (/user/voucher/index) are answered as web pages, the image captcha and
 * published files (game versions, plug-ins, the splash animation) as files. It also plays the
 * community service that the config's sp_box.api_url names: /api/v1/login/sp_session answers plain
 * JSON with an access token for the session's user, and its home and message pages (/box/...) need
 * that token. What an operator would set (config values, a notice, a newer game build, plug-ins, a
 * splash animation, a user's vouchers) is set through its public methods. Its websockets
 * (WebSocketStandIn) listen on the next port, which login and QR code answers name as wss_host and
 * wss_port. Unknown uris answer status 1.
 */
package com.sp.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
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
    private final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final List<JSONObject> logs = new CopyOnWriteArrayList<>();
    private final List<JSONObject> roles = new CopyOnWriteArrayList<>();
    private final Map<String, JSONObject> qrCodes = new ConcurrentHashMap<>();
    private final Map<String, List<String>> vouchers = new ConcurrentHashMap<>();
    private final Map<String, String> boxTokens = new ConcurrentHashMap<>();
    private volatile String captchaAnswer;
    private volatile JSONObject notice;
    private volatile JSONObject versionControl;
    private final JSONArray plugins = new JSONArray();
    private final JSONObject configValues = new JSONObject();
    private final Map<String, byte[]> downloads = new ConcurrentHashMap<>();
    private final int wsPort;
    private final WebSocketStandIn sockets;
    private final Random random = new Random();

    public BackendStandIn(int port, String key) throws IOException {
        this.key = key;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        wsPort = port + 1;
        try {
            sockets = new WebSocketStandIn(wsPort, orders, qrCodes);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public void start() {
        server.start();
        sockets.start();
    }

    public void stop() throws InterruptedException {
        server.stop(0);
        sockets.shutdown();
    }

    public WebSocketStandIn getSockets() {
        return sockets;
    }

    public Map<String, JSONObject> getOrders() {
        return orders;
    }

    public List<JSONObject> getLogs() {
        return logs;
    }

    public List<JSONObject> getRoles() {
        return roles;
    }

    /** Sets one value of the SDK config that the backend hands out (its operator's settings). */
    public void setConfig(String key, Object value) throws Exception {
        configValues.put(key, value);
    }

    /** Publishes a newer build of the game: the config names it, and its APK is served for download. */
    public void publishGameVersion(int version, byte[] apk, boolean force) throws Exception {
        versionControl = new JSONObject().put("latest_version", String.valueOf(version)).put("force_update", force)
                .put("download_url", publishFile("game-" + version + ".apk", apk));
    }

    /** Serves a file for download and answers its URL. */
    public String publishFile(String name, byte[] file) {
        downloads.put(name, file);
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/download/" + name;
    }

    /** Publishes a splash animation (a video or an image) for both orientations: the config switches it on and names it. */
    public void publishSplashAnimation(String name, byte[] file) throws Exception {
        String url = publishFile(name, file);
        setConfig("animation_switch", 1);
        setConfig("animation_landscape", url);
        setConfig("animation_portrait", url);
    }

    /** Gives a user a voucher that can be used. */
    public void giveVoucher(String username, String voucher) {
        vouchers.computeIfAbsent(username, u -> new CopyOnWriteArrayList<>()).add(voucher);
    }

    /** Publishes a plug-in APK for hot update: the config lists it with its MD5, and it is served for download. */
    public synchronized void publishPlugin(String name, int version, byte[] apk) throws Exception {
        String url = publishFile("plugin-" + name + "-" + version + ".apk", apk);
        StringBuilder md5 = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(apk)) {
            md5.append(String.format("%02x", b));
        }
        plugins.put(new JSONObject().put("pluginName", name).put("versionCode", version).put("md5", md5)
                .put("downloadUrl", url));
    }

    /** Publishes the game announcement (status, type, notice, link, start_time, end_time) that the SDK fetches. */
    public void setNotice(JSONObject notice) {
        this.notice = notice;
    }

    /** The answer drawn in the image captcha last issued. */
    public String getCaptchaAnswer() {
        return captchaAnswer;
    }

    /** The SMS code last sent to this phone: the stand-in's "text message". */
    public String getSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        if (exchange.getRequestURI().getPath().endsWith("/index/captcha")) {
            sendCaptchaImage(exchange);
            return;
        }
        if (exchange.getRequestURI().getPath().startsWith("/download/")) {
            sendDownload(exchange);
            return;
        }
        // the voucher page's url has a doubled slash ("//user/..."), which the URI reads as an authority
        if (exchange.getRequestURI().toString().contains("/user/voucher/index") || exchange.getRequestURI().getPath().startsWith("/api/v1/")
                || exchange.getRequestURI().getPath().startsWith("/box/")) {
            sendPlain(exchange);
            return;
        }
        try {
            String path = exchange.getRequestURI().getPath();
            String iv = path.substring(path.lastIndexOf('/') + 2);
            String form = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String data = fields(form).get("data");
            JSONObject request = new JSONObject(aes(Cipher.DECRYPT_MODE, iv, data));
            JSONObject params = request.optJSONObject("_GET") != null ? request.getJSONObject("_GET") : request.optJSONObject("_POST");
            params = params == null ? new JSONObject() : params;
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            if (params.isNull("session_id") && cookie != null && cookie.contains("session_id=")) {
                params.put("session_id", cookie.substring(cookie.indexOf("session_id=") + 11).split(";")[0]);
            }
            JSONObject routed = route(request.optString("uri"), params);
            if (routed.has("session_id")) {
                exchange.getResponseHeaders().add("Set-Cookie", "session_id=" + routed.getString("session_id") + "; Path=/");
            }
            if (routed.has("page")) {
                // the built-in pay page is a web page, not a protocol answer
                send(exchange, 200, "text/html; charset=utf-8", routed.getString("page"));
                return;
            }
            answer = encrypt(routed.toString());
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        send(exchange, 200, "application/json", answer);
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The fields of a query string or url-encoded form. */
    private static Map<String, String> fields(String text) throws IOException {
        Map<String, String> fields = new java.util.HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    JSONObject route(String uri, JSONObject params) throws Exception {
        String u = uri.startsWith("/") ? uri.substring(1) : uri;
        JSONObject ok = new JSONObject().put("status", 0).put("msg", "ok");
        if (u.equals("sdk/config")) {
            String site = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            ok.put("config", new JSONObject().put("login_swift", 0).put("agreement_confirmation_switch", 1)
                    .put("gm_phone", "4000000000").put("gm_qq", "10000").put("gm_qq_group", "20000")
                    .put("gm_qq_group_key", "group-key").put("mobile_site", site).put("gm_url", site + "kefu")
                    .put("sp_box", new JSONObject().put("api_url", site.substring(0, site.length() - 1)).put("topic_id", "1")
                            .put("home_url", site + "box/home?from=sdk").put("message_url", site + "box/message?from=sdk"))
                    .putOpt("version_control", versionControl)
                    .put("is_open_hot_update", plugins.length() > 0 ? 1 : 0).put("sdk_plugin_list", plugins));
            JSONObject config = ok.getJSONObject("config");
            for (java.util.Iterator<String> keys = configValues.keys(); keys.hasNext(); ) {
                String key = keys.next();
                config.put(key, configValues.get(key));
            }
            return ok;
        }
        if (u.equals("register")) {
            String username = params.optString("username");
            if (params.optString("password").length() < 6 || accounts.containsKey(username)) {
                return new JSONObject().put("status", 1).put("msg", "注册失败");
            }
            accounts.put(username, new JSONObject().put("username", username).put("password", params.optString("password")));
            return ok.put("username", username).put("password", params.optString("password")).put("register", true);
        }
        if (u.equals("login")) {
            JSONObject account = accounts.get(params.optString("username"));
            if (account == null || !account.optString("password").equals(params.optString("password"))) {
                return new JSONObject().put("status", 1).put("msg", "账号或密码错误");
            }
            return login(ok, account.getString("username"));
        }
        if (u.equals("login/openid/!/type/cellphone")) {
            String phone = params.optString("username");
            if (params.optInt("send_captcha") == 1) {
                smsCodes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
                return ok.put("csrf", 1);
            }
            if (!params.optString("captcha").equals(smsCodes.get(phone))) {
                return new JSONObject().put("status", 1).put("msg", "验证码错误");
            }
            smsCodes.remove(phone);
            accounts.putIfAbsent(phone, new JSONObject().put("username", phone).put("phone", phone));
            return login(ok, phone);
        }
        if (u.equals("login/check_login")) {
            String username = sessions.get(params.optString("session_id"));
            if (username == null) {
                return new JSONObject().put("status", 1).put("msg", "登录已失效");
            }
            return login(ok, username).put("session_id", params.optString("session_id"));
        }
        if (u.equals("user/center/certification")) {
            JSONObject account = account(params);
            String id = params.optString("id_card");
            // Only the shape is checked: 17 digits, then a digit or X. The check digit that the
            // national id number standard defines is not verified.
            if (account == null || !id.matches("\\d{17}[\\dXx]") || params.optString("name").isEmpty()) {
                return new JSONObject().put("status", 1).put("msg", "实名认证失败");
            }
            account.put("id_card", id).put("name", params.optString("name"));
            return ok.put("age", String.valueOf(age(id))).put("limit_expire_seconds", 0);
        }
        if (u.equals("user/center/anti_addiction")) {
            JSONObject account = account(params);
            if (account == null) {
                return new JSONObject().put("status", -1).put("msg", "未登录");
            }
            int age = account.has("id_card") ? age(account.getString("id_card")) : 0;
            return ok.put("age", age).put("is_adult", age >= 18 ? 1 : 0).put("is_holiday", 0)
                    .put("current_date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        }
        if (u.startsWith("user/phone/send_")) {
            smsCodes.put(params.optString("phone"), String.valueOf(100000 + random.nextInt(900000)));
            return ok;
        }
        if (u.equals("user/phone/check_user_phone_captcha") || u.equals("user/phone/bind_cellphone") || u.equals("user/phone/change_cellphone")) {
            JSONObject account = account(params);
            String phone = params.optString("phone");
            if (account == null || !params.optString("captcha").equals(smsCodes.get(phone))) {
                return new JSONObject().put("status", 1).put("msg", "验证码错误");
            }
            smsCodes.remove(phone);
            if (!u.equals("user/phone/check_user_phone_captcha")) {
                account.put("phone", phone);
            }
            return ok;
        }
        if (u.equals("user/center/edit_pass")) {
            JSONObject account = account(params);
            if (account == null || !account.optString("password").equals(params.optString("old_password"))) {
                return new JSONObject().put("status", 1).put("msg", "原密码错误");
            }
            account.put("password", params.optString("password"));
            return ok.put("msg", "密码修改成功");
        }
        if (u.equals("user/center/get_pass")) {
            JSONObject account = accounts.get(params.optString("username"));
            String step = params.optString("step");
            if (account == null || account.optString("phone").isEmpty()) {
                return new JSONObject().put("status", 1).put("msg", "账号未绑定手机");
            }
            String phone = account.getString("phone");
            if (step.equals("0")) {
                return params.optString("captcha").equals(captchaAnswer) ? ok : new JSONObject().put("status", 1).put("msg", "图片验证码错误");
            }
            if (step.equals("1")) {
                smsCodes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
                return ok;
            }
            if (!params.optString("code").equals(smsCodes.get(phone))) {
                return new JSONObject().put("status", 1).put("msg", "验证码错误");
            }
            smsCodes.remove(phone);
            account.put("password", params.optString("password"));
            return ok.put("msg", "密码修改成功");
        }
        if (u.equals("form/item/get/model/game_announcement")) {
            return ok.put("data", notice != null ? notice : new JSONObject().put("status", 0));
        }
        if (u.equals("sdk/yapsw")) {
            return ok.put("bool", false);
        }
        if (u.startsWith("login/open_auth/!/platform/")) {
            String sid = params.optString("sid");
            if (!sid.startsWith("uc-")) {
                return new JSONObject().put("status", 2).put("msg", "sid refused");
            }
            String username = "uc_" + Integer.toHexString(sid.hashCode());
            accounts.putIfAbsent(username, new JSONObject().put("username", username));
            return login(ok, username);
        }
        if (u.equals("pay/order/get_push_orders")) {
            JSONArray pending = new JSONArray();
            String username = sessions.get(params.optString("session_id"));
            for (JSONObject order : orders.values()) {
                if (order.optString("user").equals(username) && order.optBoolean("paid") && !order.optBoolean("acked")) {
                    pending.put(new JSONObject().put("order_id", order.getString("order_id")).put("amount", order.optString("amount")));
                }
            }
            return ok.put("data", pending);
        }
        if (u.equals("user/qrcode_auth/produce_qrcode")) {
            String uid = UUID.randomUUID().toString();
            qrCodes.put(uid, new JSONObject().put("created", System.currentTimeMillis()));
            return ok.put("data", new JSONObject().put("qrcode_uid", uid).put("wss_host", "127.0.0.1").put("wss_port", wsPort));
        }
        if (u.equals("user/qrcode_auth/verify_qrcode")) {
            JSONObject qr = qrCodes.get(params.optString("qrcode_uid"));
            JSONObject account = account(params);
            if (qr == null || qr.has("user") || account == null) {
                return new JSONObject().put("status", 1).put("msg", "二维码已失效");
            }
            if (params.optBoolean("is_auth")) {
                // the device that shows the code gets a session of its own for the authorising user
                JSONObject login = login(new JSONObject(), account.getString("username"));
                qr.put("user", login.getJSONObject("user")).put("session_id", login.getString("session_id"));
            }
            return ok;
        }
        if (u.equals("pay/order/submit")) {
            String orderId = "O" + System.nanoTime();
            String username = sessions.get(params.optString("session_id"));
            if (username == null) {
                return new JSONObject().put("page", "<html><body>未登录</body></html>");
            }
            orders.put(orderId, new JSONObject().put("order_id", orderId).put("amount", params.optString("amount"))
                    .put("paid", false).put("user", username).put("session_id", params.optString("session_id")));
            return new JSONObject().put("page", "<html><body>订单 " + orderId + " 待支付 " + params.optString("amount") + "</body></html>");
        }
        if (u.startsWith("pay/open_auth/order/")) {
            String orderId = "O" + System.nanoTime();
            JSONObject order = new JSONObject().put("order_id", orderId).put("amount", params.optString("amount")).put("paid", false)
                    .put("user", sessions.getOrDefault(params.optString("session_id"), ""));
            orders.put(orderId, order);
            return ok.put("order_id", orderId).put("amount", params.optDouble("amount"));
        }
        if (u.equals("advertise/positions")) {
            return ok.put("configs", new JSONObject().put("reward_video", "demo_reward"));
        }
        if (u.equals("sdk/enter_game")) {
            roles.add(params);
            return ok;
        }
        if (u.equals("sdk/sdk_log")) {
            logs.add(params);
            return ok;
        }
        if (u.equals("sdk/valid_user")) {
            JSONObject account = account(params);
            if (account == null || !account.getString("username").equals(params.optString("username"))) {
                return new JSONObject().put("status", 1).put("msg", "未登录");
            }
            return ok;
        }
        if (u.equals("user/voucher/is_had_available_voucher")) {
            String username = sessions.get(params.optString("session_id"));
            if (username == null) {
                return new JSONObject().put("status", 1).put("msg", "未登录").put("success", false);
            }
            return ok.put("success", true).put("had_available_voucher", !vouchers.getOrDefault(username, List.of()).isEmpty());
        }
        if (u.equals("sdk/device_active")) {
            return ok;
        }
        return new JSONObject().put("status", 1).put("msg", "unknown uri " + uri);
    }

    private JSONObject login(JSONObject ok, String username) throws Exception {
        String session = UUID.randomUUID().toString();
        sessions.put(session, username);
        JSONObject account = accounts.get(username);
        JSONObject user = new JSONObject().put("uid", String.valueOf(Math.abs(username.hashCode()))).put("username", username)
                .put("token", UUID.randomUUID().toString()).put("phone", account.optString("phone"))
                .put("id_card", account.optString("id_card")).put("register_time", "2026-01-01 00:00:00")
                .put("wss_host", "127.0.0.1").put("wss_port", wsPort)
                .put("ext", new JSONObject().put("accountId", username).toString());
        return ok.put("session_id", session).put("timestamp", System.currentTimeMillis() / 1000).put("user", user);
    }

    private JSONObject account(JSONObject params) {
        String username = sessions.get(params.optString("session_id"));
        return username == null ? null : accounts.get(username);
    }

    /** Whole years since the birth date held in digits 7 to 14 of a mainland id number. */
    private static int age(String idCard) {
        java.time.LocalDate birth = java.time.LocalDate.parse(idCard.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        return java.time.Period.between(birth, java.time.LocalDate.now()).getYears();
    }

    /** The web pages and the community service's plain JSON, for the session or the token in the query or form. */
    private void sendPlain(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String raw = exchange.getRequestURI().getRawQuery();
        Map<String, String> query = fields(raw == null ? "" : raw);
        query.putAll(fields(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        String body;
        String type = "text/html; charset=utf-8";
        int code = 200;
        try {
            if (exchange.getRequestURI().toString().contains("/user/voucher/index")) {
                String username = sessions.get(query.getOrDefault("session_id", ""));
                body = username == null ? "<html><body>未登录</body></html>"
                        : "<html><body>代金券 " + String.join(" ", vouchers.getOrDefault(username, List.of())) + "</body></html>";
            } else if (path.equals("/api/v1/login/sp_session")) {
                type = "application/json";
                String username = sessions.get(query.getOrDefault("session_id", ""));
                if (username == null) {
                    body = new JSONObject().put("status", 1).put("msg", "未登录").toString();
                } else {
                    String token = UUID.randomUUID().toString();
                    boxTokens.put(token, username);
                    body = new JSONObject().put("status", 0).put("msg", "ok").put("access_token", token)
                            .put("user", new JSONObject().put("nickname", username).put("avatar", "")).toString();
                }
            } else {
                String username = boxTokens.get(query.getOrDefault("token", ""));
                code = username == null ? 401 : path.startsWith("/box/") ? 200 : 404;
                body = code != 200 ? "<html><body>" + code + "</body></html>"
                        : "<html><body>" + (path.endsWith("/message") ? "消息" : "圈子") + " " + username + "</body></html>";
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        send(exchange, code, type, body);
    }

    /** A published APK, from the offset of a "bytes=N-" Range header on (206), or whole (200). */
    private void sendDownload(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] apk = downloads.get(path.substring(path.lastIndexOf('/') + 1));
        if (apk == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        // For a "bytes=N-M" header the end M is ignored and everything from N on is sent, where
        // HTTP would send only bytes N to M.
        int from = range != null && range.startsWith("bytes=") ? Integer.parseInt(range.substring(6, range.indexOf('-'))) : 0;
        exchange.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
        if (range != null) {
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
        }
        exchange.sendResponseHeaders(range != null ? 206 : 200, apk.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(apk, from, apk.length - from);
        }
    }

    /** A JPEG with four random digits drawn on it; their value is the answer step 0 of get_pass checks. */
    private void sendCaptchaImage(HttpExchange exchange) throws IOException {
        captchaAnswer = String.valueOf(1000 + random.nextInt(9000));
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(96, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 96, 40);
        g.setColor(java.awt.Color.BLACK);
        // seven-segment digits (segments a to g), so no font is needed
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] bars = {{3, 0, 10, 3}, {13, 3, 3, 13}, {13, 19, 3, 13}, {3, 32, 10, 3}, {0, 19, 3, 13}, {0, 3, 3, 13}, {3, 16, 10, 3}};
        for (int i = 0; i < 4; i++) {
            int lit = segments[captchaAnswer.charAt(i) - '0'];
            for (int bar = 0; bar < 7; bar++) {
                if ((lit >> bar & 1) == 1) {
                    g.fillRect(8 + i * 22 + bars[bar][0], 2 + bars[bar][1], bars[bar][2], bars[bar][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "jpeg", jpeg);
        exchange.getResponseHeaders().add("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, jpeg.size());
        try (OutputStream out = exchange.getResponseBody()) {
            jpeg.writeTo(out);
        }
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
