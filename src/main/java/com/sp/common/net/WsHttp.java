/*
 * Holds one process-wide WsManager websocket connection. socketConnect must be called first.
 * sendPing, sendAck and getWsManager work on whichever manager it last built, and before that they
 * log, do nothing, or return null. close disconnects and drops the manager, so a later
 * socketConnect builds a fresh one.
 */
package com.sp.common.net;

import android.content.Context;

import com.sp.common.http.OkHttpClient;
import com.sp.common.http.WsStatusListener;
import com.sp.common.manager.WsManager;
import com.sp.common.utils.SpLogUtil;

public class WsHttp {

    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile WsHttp instance;
    private WsManager wsBaseManager;
    private final Object lock = new Object();

    private WsHttp() {
    }

    public static WsHttp getInstance() {
        if (instance == null) {
            synchronized (WsHttp.class) {
                if (instance == null) {
                    instance = new WsHttp();
                }
            }
        }
        return instance;
    }


    public void socketConnect(Context mContext, String ws_url, WsStatusListener wsStatusListener) {
        // Holding lock means overlapping connect calls take turns, and each one disconnects the
        // previous manager before building its own.
        synchronized (lock) {
            if (wsBaseManager != null) {
                wsBaseManager.disconnect();
                wsBaseManager = null;
            }

            // Every connect gets a new client, and the manager is told to reconnect by itself
            // after drops.
            OkHttpClient okHttpClient = new OkHttpClient();
            wsBaseManager = new WsManager.Builder(mContext)
                            .wsUrl(ws_url)
                            .needReconnect(true)
                            .client(okHttpClient)
                            .build();
            // The listener is set before startConnect so that it can see the first status change.
            wsBaseManager.setWsStatusListener(wsStatusListener);
            wsBaseManager.startConnect();
        }
    }

    public void sendPing() {
        if(wsBaseManager==null){
            SpLogUtil.d("wsBaseManager 未初始化");
            return;
        }
        // Only starts the ping scheduler on a live connection; otherwise it just logs a warning.
        if (wsBaseManager.isConnected()) {
            wsBaseManager.startPingScheduler();
        } else {
            SpLogUtil.w("WebSocket 未连接，无法发送 Ping 包");
        }
    }

    public WsManager getWsManager() {
        return wsBaseManager;
    }

    public void close() {
        synchronized (lock) {
            if (wsBaseManager != null) {
                wsBaseManager.disconnect();
                wsBaseManager = null;
            }
        }
    }

    public void sendAck(String pay_no){
        if(wsBaseManager!=null)
            wsBaseManager.sendAck(pay_no);
    }
}
