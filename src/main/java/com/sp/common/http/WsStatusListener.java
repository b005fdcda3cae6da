/*
 * What WsManager tells about its websocket, on the main thread when asked: open, text or binary
 * message, closing, closed and failure. Each does nothing unless overridden.
 */
package com.sp.common.http;

import com.sp.common.okio.ByteString;

public abstract class WsStatusListener {

    public void onOpen(Response response) {
    }

    public void onMessage(String text) {
    }

    public void onMessage(ByteString bytes) {
    }

    public void onClosing(int code, String reason) {
    }

    public void onClosed(int code, String reason) {
    }

    public void onFailure(Throwable t, Response response) {
    }
}
