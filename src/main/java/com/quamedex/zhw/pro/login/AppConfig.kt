package com.quamedex.zhw.pro.login

object AppConfig {
    /**
     * Read-only values; nothing in this object changes them.
     */
    private var protocol = "https:"
    private var port = 80
    fun getProtocol(): String {
        return protocol
    }

    fun getPort(): Int {
        return port
    }
}
