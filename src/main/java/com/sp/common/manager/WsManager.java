/*
 * Keeps one WebSocket connection through the SDK's HTTP client and relays its events to a single
 * WsStatusListener on the Android main thread. A Builder supplies context, URL and client;
 * startConnect opens the socket, and the private listener stores the socket and status as events
 * arrive. One single-thread scheduler is shared by the heartbeat task and delayed reconnects, so
 * shutting it down for either purpose stops both. Status is an int: -1 disconnected, 0 connecting,
 * 1 open, 2 reconnect scheduled.
 */
package com.sp.common.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sp.base.utils.XNetworkUtil;
import com.sp.common.http.OkHttpClient;
import com.sp.common.http.Request;
import com.sp.common.http.Response;
import com.sp.common.http.WebSocket;
import com.sp.common.http.WebSocketListener;
import com.sp.common.http.WsStatusListener;
import com.sp.common.okio.ByteString;
import com.sp.common.utils.SpLogUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class WsManager {
    private static final String TAG = "SPSDK";
    private OkHttpClient mOkHttpClient;
    private WebSocket mWebSocket;
    private Context mContext;
    private String wsUrl;
    /**
     * isNeedReconnect and isManualClose gate tryReconnect and reconnect; both reconnect flags take
     * the Builder's value, and disconnect sets isManualClose so a socket closed on purpose stays closed.
     */
    private boolean isNeedReconnect;
    private boolean isManualClose;
    private boolean needReconnect;

    private Handler wsMainHandler = new Handler(Looper.getMainLooper());
    private WsStatusListener wsStatusListener;
    private boolean isReconnect;
    /**
     * Starts at 0 by field default, so a fresh manager is not reported as connected and
     * startConnect proceeds.
     */
    private int mCurrentStatus;

    private ScheduledExecutorService scheduler;
    private Runnable reconnectRunnable;
    private Runnable pingRunnable;
    /**
     * Drives the linear backoff in tryReconnect; cancelReconnect and a successful open reset it to zero.
     */
    private int reconnectCount; // 重连次数
    private static final long RECONNECT_INTERVAL = 5 * 1000; // 重连自增步长
    private static final long RECONNECT_MAX_TIME = 60 * 1000; // 最大重连间隔
    private static final long PING_INTERVAL = 30 * 1000; // 心跳间隔
    /**
     * Callbacks may arrive on a worker thread; each checks the current looper and posts to
     * wsMainHandler when off the main thread, so listener code can touch UI.
     */
    private final WebSocketListener mWebSocketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            // startConnect discards newWebSocket's return value, so this is where mWebSocket is
            // set for pings and acks.
            mWebSocket = webSocket;
            setCurrentStatus(1);
            reconnectCount = 0;
            connected();
            if (wsStatusListener != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    wsMainHandler.post(() -> wsStatusListener.onOpen(response));
                } else {
                    wsStatusListener.onOpen(response);
                }
            }
            SpLogUtil.i("WebSocket connected");
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            // isReconnect becomes true on any incoming message and false on close or failure.
            isReconnect = true;
            if (wsStatusListener != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    wsMainHandler.post(() -> {
                        isReconnect = true;
                        wsStatusListener.onMessage(bytes);
                    });
                } else {
                    wsStatusListener.onMessage(bytes);
                }
            }
            // Binary frames are logged as hex text.
            SpLogUtil.i("WebSocket received message: " + bytes.hex());
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            SpLogUtil.i("onMessage: " + text);

            isReconnect = true;
            if (wsStatusListener != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    wsMainHandler.post(() -> {
                        SpLogUtil.i("onMessage:" + text);
                        isReconnect = true;
                        wsStatusListener.onMessage(text);

                    });
                } else {
                    wsStatusListener.onMessage(text);
                }
            }

        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            if (wsStatusListener != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    wsMainHandler.post(() -> wsStatusListener.onClosing(code, reason));
                } else {
                    wsStatusListener.onClosing(code, reason);
                }
            }
            SpLogUtil.i("WebSocket closing with code: " + code + ", reason: " + reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            setCurrentStatus(-1);
            isReconnect = false;
            if (wsStatusListener != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    wsMainHandler.post(() -> {
                        isReconnect = false;
                        wsStatusListener.onClosed(code, reason);
                    });
                } else {
                    wsStatusListener.onClosed(code, reason);
                }
            }
            SpLogUtil.i("WebSocket closed with code: " + code + ", reason: " + reason);

        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            // Shutting down drops the heartbeat and any queued task; the replacement executor
            // runs the reconnect scheduled after it.
            resetScheduler();
            setCurrentStatus(-1);
            tryReconnect();
            isReconnect = false;
            if (wsStatusListener != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    wsMainHandler.post(() -> {
                        isReconnect = false;
                        wsStatusListener.onFailure(t, response);
                    });
                } else {
                    wsStatusListener.onFailure(t, response);
                }
            }
            SpLogUtil.d("WebSocket failure: " + t.getMessage(), t.getMessage());
        }
    };

    public boolean isConnected() {
        // Only status 1 counts; connecting (0) or a scheduled reconnect (2) reports false.
        return mCurrentStatus == 1 ? true : false;
    }
    /**
     * Fluent setters return this; needReconnect defaults to false, and client must be set or the
     * constructor throws.
     */
    public static class Builder {
        private Context mContext;
        private String wsUrl;
        private boolean needReconnect;
        private OkHttpClient client;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder wsUrl(String val) {
            wsUrl = val;
            return this;
        }

        public Builder needReconnect(boolean val) {
            needReconnect = val;
            return this;
        }

        public Builder client(OkHttpClient val) {
            client = val;
            return this;
        }

        public WsManager build() {
            return new WsManager(this);
        }
    }

    public WsManager(Builder builder) {
        mContext = builder.mContext;
        wsUrl = builder.wsUrl;
        needReconnect = isNeedReconnect = builder.needReconnect;
        mOkHttpClient = builder.client;
        reconnectCount = 0;
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Created once so every schedule call reuses the same instances.
        reconnectRunnable = () -> reconnect();
        pingRunnable = () -> sendPing();

        // A missing client fails at build time with IllegalStateException instead of at the first
        // connect.
        if (mOkHttpClient == null) {
            throw new IllegalStateException("OkHttpClient must not be null");
        }
    }

    public void startConnect() {
        // Only an open socket short-circuits; status -1, 0 or 2 goes on to start a new handshake.
        if (mCurrentStatus == 1) {
            SpLogUtil.i("WebSocket already connected");
            return;
        }
        isManualClose = false;
        // Without network the call ends at status -1 and no listener callback fires.
        if (!XNetworkUtil.isNetworkConnected(mContext)) {
            setCurrentStatus(-1);
            SpLogUtil.w("Network not connected, cannot start WebSocket connection");

            return;
        }

        setCurrentStatus(0);
        Request request = new Request.Builder().url(wsUrl).build();
        // The handshake is asynchronous; its outcome arrives through mWebSocketListener.
        mOkHttpClient.newWebSocket(request, mWebSocketListener);
    }

    public void disconnect() {
        isManualClose = true;
        // Done before the status check, so the heartbeat and pending reconnects stop even when
        // already disconnected.
        resetScheduler();

        if (mCurrentStatus == -1) {
            SpLogUtil.i("WebSocket already disconnected");
            return;
        }
        cancelReconnect();
        if (mOkHttpClient != null) {
            mOkHttpClient.dispatcher().cancelAll();
        }
        if (mWebSocket != null) {
            // Code 1000 is the standard normal closure; when close returns false the listener is
            // told directly with 1001, on the caller's thread rather than posted to main.
            boolean isClosed = mWebSocket.close(1000, "normal close");
            if (!isClosed) {
                if (wsStatusListener != null) {
                    wsStatusListener.onClosed(1001, "abnormal close");
                }
            }
        }
        // Set last, so isConnected stays true until teardown has been attempted.
        setCurrentStatus(-1);
        SpLogUtil.i("WebSocket disconnected");
    }

    private void connected() {
    }

    private void tryReconnect() {
        if (!isNeedReconnect || isManualClose) {
            SpLogUtil.i("Reconnect not needed or manually closed");
            return;
        }

        if (!XNetworkUtil.isNetworkConnected(mContext)) {
            setCurrentStatus(-1);
            SpLogUtil.w("Network not connected, cannot reconnect WebSocket");
            return;
        }

        setCurrentStatus(2);
        // Linear backoff with a cap: count 0 gives 0 ms, 3 gives 15000 ms, 12 gives 60000 ms, and
        // 20 would give 100000 but is capped at 60000.
        long delay = reconnectCount * RECONNECT_INTERVAL;
        synchronized (this) {
            scheduler.schedule(reconnectRunnable, Math.min(delay, RECONNECT_MAX_TIME), TimeUnit.MILLISECONDS);
        }
        // Incremented after scheduling so the first retry runs with no delay.
        reconnectCount++;
        SpLogUtil.i("Scheduling WebSocket reconnect in " + Math.min(delay, RECONNECT_MAX_TIME) + "ms");
    }

    /**
     * Runs on the scheduler thread and rechecks flags and network, which may have changed during
     * the delay; it reuses the same listener, so a new failure leads back to onFailure.
     */
    private void reconnect() {
        if (!isNeedReconnect || isManualClose) {
            SpLogUtil.i("Reconnect not needed or manually closed");
            return;
        }

        if (!XNetworkUtil.isNetworkConnected(mContext)) {
            setCurrentStatus(-1);
            SpLogUtil.w("Network not connected, cannot reconnect WebSocket");
            return;
        }

        setCurrentStatus(0);
        Request request = new Request.Builder().url(wsUrl).build();
        mOkHttpClient.newWebSocket(request, mWebSocketListener);
        SpLogUtil.i("Attempting to reconnect WebSocket");
    }

    private void setCurrentStatus(int currentStatus) {
        mCurrentStatus = currentStatus;
    }

    private void cancelReconnect() {
        resetScheduler();
        // Reset so the next backoff sequence starts at zero delay.
        reconnectCount = 0;
        SpLogUtil.i("Cancelled WebSocket reconnect");
    }

    private synchronized void resetScheduler() {
        scheduler.shutdownNow();
        scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    public void setWsStatusListener(WsStatusListener wsStatusListener) {
        this.wsStatusListener = wsStatusListener;
    }

    /**
     * The heartbeat is an application-level JSON text message, not a protocol ping frame, and is
     * skipped until a socket has opened.
     */
    private void sendPing() {
        if (mWebSocket != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("M", "");
                jsonObject.put("C", "socket");
                jsonObject.put("A", "socket_message_ping");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SpLogUtil.d("send 心跳包" + jsonObject.toString());
            mWebSocket.send(jsonObject.toString());
            SpLogUtil.i("Sent ping to WebSocket");
        }
    }

    /**
     * Acknowledges a pushed order with a JSON envelope carrying order_id under data; with no open
     * socket nothing is sent but the log line still prints, and any exception is logged and
     * swallowed.
     */
    public void sendAck(String orderId) {
        try {
            JSONObject oTime = new JSONObject();
            JSONObject ackObj = new JSONObject();

            oTime.put("M", "pay");
            oTime.put("C", "order");
            oTime.put("A", "socket_message_push_processed");
            // ackObj is filled after being attached; the reference is shared, so order_id still
            // appears when oTime is serialized.
            oTime.put("data", ackObj);
            ackObj.put("order_id", orderId);
            if (mWebSocket != null) {
                mWebSocket.send(oTime.toString());
            }
            SpLogUtil.i("回执已发送:" + oTime.toString());
        } catch (Exception e) {
            SpLogUtil.d("回执发送失败:" + e.getMessage());
        }
    }

    // 定时器相关
    public void startPingScheduler() {
        // The first ping runs immediately, then 30 s after each previous ping finishes, since
        // fixed delay counts from completion.
        synchronized (this) {
            scheduler.scheduleWithFixedDelay(pingRunnable, 0, PING_INTERVAL, TimeUnit.MILLISECONDS);
        }
        SpLogUtil.i("Started ping scheduler");
    }

    public void stopPingScheduler() {
        // Shuts down the shared scheduler, so any pending reconnect is dropped along with the
        // heartbeat.
        resetScheduler();
        SpLogUtil.i("Stopped ping scheduler");
    }
}
