/*
 * Keeps one OkHttp WebSocket to a fixed url and relays its events to a WsStatusListener on the
 * main thread. startConnect opens a fresh socket, and stopConnect closes it and blocks retries.
 * Each callback is re-posted to the main looper and dropped if its socket is no longer the current
 * one. A failure not caused by stopConnect schedules connect again after 3 s, up to five times in
 * a row; a successful open resets that count.
 */
package com.quamedex.zhw.lite.net.ws;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * One WebSocket connection on OkHttp. Events reach the listener on the main thread. A connection
 * lost without stopConnect is opened again, a few times, after a short pause.
 */
final class WsManager implements IWsManager {
    /**
     * Values of currentStatus: CONNECTING from connect until open or failure, RECONNECT while a
     * retry waits out its delay, DISCONNECTED after close, failure or stopConnect.
     */
    static final int CONNECTED = 1;
    static final int CONNECTING = 0;
    static final int RECONNECT = 2;
    static final int DISCONNECTED = -1;

    private static final int MAX_RECONNECTS = 5;
    private static final long RECONNECT_DELAY_MS = 3000L;

    private final String url;
    private final OkHttpClient client;
    private final WsStatusListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * The current socket. Callbacks compare their socket with it, so events from a socket replaced
     * by startConnect or cleared by stopConnect are ignored.
     */
    private WebSocket webSocket;
    private int currentStatus = DISCONNECTED;
    private boolean manualClose;
    private int reconnects;

    WsManager(String url, OkHttpClient client, WsStatusListener listener) {
        this.url = url;
        this.client = client;
        this.listener = listener;
    }

    /**
     * One shared Runnable, so removeCallbacks in startConnect and stopConnect can cancel a pending
     * retry.
     */
    private final Runnable reconnect = this::connect;

    private final WebSocketListener socketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket ws, Response response) {
            main.post(() -> {
                if (ws != webSocket) return;
                currentStatus = CONNECTED;
                reconnects = 0;
                listener.onOpen(response);
            });
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            main.post(() -> { if (ws == webSocket) listener.onMessage(text); });
        }

        @Override
        public void onMessage(WebSocket ws, ByteString bytes) {
            main.post(() -> { if (ws == webSocket) listener.onMessage(bytes); });
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            // Answers the peer's close at once on the OkHttp thread, before the stale check, so
            // even a replaced socket finishes closing.
            ws.close(code, reason);
            main.post(() -> { if (ws == webSocket) listener.onClosing(code, reason); });
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            main.post(() -> {
                if (ws != webSocket) return;
                currentStatus = DISCONNECTED;
                listener.onClosed(code, reason);
            });
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            main.post(() -> {
                if (ws != webSocket) return;
                currentStatus = DISCONNECTED;
                listener.onFailure(t, response);
                // Failures one to five each schedule a retry, raising reconnects from 1 to 5. A
                // sixth failure finds reconnects at 5 and leaves the status DISCONNECTED; onClosed
                // never retries.
                if (!manualClose && reconnects < MAX_RECONNECTS) {
                    reconnects++;
                    currentStatus = RECONNECT;
                    listener.onReconnect();
                    main.postDelayed(reconnect, RECONNECT_DELAY_MS);
                }
            });
        }
    };

    private void connect() {
        currentStatus = CONNECTING;
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), socketListener);
    }

    @Override
    public WebSocket getWebSocket() {
        return webSocket;
    }

    @Override
    public void startConnect() {
        manualClose = false;
        reconnects = 0;
        main.removeCallbacks(reconnect);
        // Cancels the old socket so only one connection runs; once webSocket is replaced, its late
        // events fail the identity check.
        if (webSocket != null) webSocket.cancel();
        connect();
    }

    @Override
    public void stopConnect() {
        manualClose = true;
        main.removeCallbacks(reconnect);
        if (webSocket != null) {
            webSocket.close(1000, "normal close");
            // Clearing the field turns this close's own onClosed into a stale event, so the
            // listener is not told of it.
            webSocket = null;
        }
        currentStatus = DISCONNECTED;
    }

    @Override
    public boolean isWsConnected() {
        return currentStatus == CONNECTED;
    }

    @Override
    public int getCurrentStatus() {
        return currentStatus;
    }

    @Override
    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    @Override
    public boolean sendMessage(String msg) {
        // Returns false without touching the socket unless currentStatus is CONNECTED.
        return isWsConnected() && webSocket.send(msg);
    }

    @Override
    public boolean sendMessage(ByteString byteString) {
        return isWsConnected() && webSocket.send(byteString);
    }

    static OkHttpClient defaultClient() {
        // The 30 s pings let OkHttp notice a dead connection and report it through onFailure,
        // which then drives the retry.
        return new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).pingInterval(30, TimeUnit.SECONDS).build();
    }
}
