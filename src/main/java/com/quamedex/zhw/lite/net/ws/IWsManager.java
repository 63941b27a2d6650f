/*
 * Declares the contract for a WebSocket connection manager: start and stop the connection, read or
 * set an integer status, and send text or binary frames.
 */
package com.quamedex.zhw.lite.net.ws;

import okhttp3.WebSocket;

import okio.ByteString;

interface IWsManager {

    WebSocket getWebSocket();

    void startConnect();

    void stopConnect();

    boolean isWsConnected();

    int getCurrentStatus();

    void setCurrentStatus(int currentStatus);

    boolean sendMessage(String msg);

    boolean sendMessage(ByteString byteString);
}
