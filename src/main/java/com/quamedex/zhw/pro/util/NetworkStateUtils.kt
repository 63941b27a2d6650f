/*
 * Reports whether the active network is connected, giving false when there is none. Also reports
 * whether a proxy is set, which needs a non-empty http.proxyHost and a numeric http.proxyPort.
 */
package com.quamedex.zhw.pro.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkStateUtils {

    fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }

    /**
     * 是否设置了 WiFi 代理
     */
    fun isProxyEnabled(context: Context): Boolean {
        val host = System.getProperty("http.proxyHost")
        val port = System.getProperty("http.proxyPort")?.toIntOrNull() ?: -1
        return !host.isNullOrEmpty() && port != -1
    }
}
