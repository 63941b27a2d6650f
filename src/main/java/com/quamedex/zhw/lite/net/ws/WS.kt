package com.quamedex.zhw.lite.net.ws

/**
 * The app's one websocket (order-helper messages). Its address is the system property
 * ws.base.url (default: this machine). Received text goes to the listener set last, on the main
 * thread.
 */
object WS {
    private val url: String = System.getProperty("ws.base.url", "ws://127.0.0.1:8081/ws")
    /**
     * Only the last listener is kept, and text that arrives while none is set is dropped.
     */
    private var receiver: ((String) -> Unit)? = null
    private var manager: WsManager? = null

    fun listenerOnReceiver(listener: (String) -> Unit) {
        receiver = listener
    }

    fun startWSConnection() {
        // Any earlier socket is stopped first, so repeated calls keep a single connection.
        manager?.stopConnect()
        manager = WsManager(url, WsManager.defaultClient(), object : WsStatusListener() {
            override fun onMessage(str: String) {
                receiver?.invoke(str)
            }
        }).also { it.startConnect() }
    }

    /** Sends one message; false when the socket is not open. */
    fun sendHeartBeat(message: String): Boolean = manager?.sendMessage(message) ?: false

    fun stopConnection() {
        manager?.stopConnect()
        manager = null
    }
}
