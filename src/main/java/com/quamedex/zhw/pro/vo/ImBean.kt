/*
 * Serializable data class holding an IM token, hosts and connection addresses, with a default for
 * every field.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable

/**
 * Strings default to null and terminal defaults to 0, so ImBean() builds an empty instance and
 * callers must null-check each value.
 */
data class ImBean(
    var imTokent: String? = null,
    var getNumHost: String? = null,
    var chatUrl: String? = null,
    var uid: String? = null,
    var did: String? = null,
    var terminal: Int = 0,
    var type: String? = null,
    var token: String? = null,
    var ws_url: String? = null,//websocket连接地址
    var im_api: String? = null,//Apt接口地址
    var web_domain: String? = null//web接口地址
) : Serializable
