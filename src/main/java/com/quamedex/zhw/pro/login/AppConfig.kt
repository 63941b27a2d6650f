/*
 * Holds fixed protocol and port values and reads the base URL from a system property, with a local
 * default.
 */
package com.quamedex.zhw.pro.login

object AppConfig {
    private var protocol = "https:"
    private var port = 80
    fun getProtocol(): String {
        return protocol
    }

    fun getPort(): Int {
        return port
    }

    /**
     * 接口与图片地址的根路径，由系统属性 api.base.url 指定
     */
    fun getBaseUrl(): String = System.getProperty("api.base.url", "http://127.0.0.1:8080/")
}
