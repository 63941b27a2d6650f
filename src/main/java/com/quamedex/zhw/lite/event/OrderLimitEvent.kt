package com.quamedex.zhw.lite.event

/** An order refused by a limit (its code and the server's message). */
data class OrderLimitEvent(val code: Int?, val message: String?) {
    /**
     * The same value as message, under a second name.
     */
    val msg: String?
        get() = message
}
