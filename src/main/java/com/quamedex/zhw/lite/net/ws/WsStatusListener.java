/*
 * Callback base for WebSocket events: open, text and binary messages, closing, closed, failure,
 * plus a reconnect hook. Every method is an empty default, so a subclass overrides only the events
 * it needs.
 */
package com.quamedex.zhw.lite.net.ws;

import okhttp3.Response;

import okio.ByteString;

public abstract class WsStatusListener {
    public void onMessage(String str) {
    }

    public void onOpen(Response response) {
    }

    public void onMessage(ByteString byteString) {
    }

    public void onReconnect() {
    }

    public void onClosing(int i2, String str) {
    }

    public void onClosed(int i2, String str) {
    }

    public void onFailure(Throwable th, Response response) {
    }
}
