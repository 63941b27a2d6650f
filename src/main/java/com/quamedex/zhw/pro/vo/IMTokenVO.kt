/*
 * Serializable data class carrying an IM token and connection addresses; all seven fields are
 * non-null.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable

data class IMTokenVO(
    var uid: String,
    var did: String,
    var token: String,
    var terminal: Int,
    var ws_url: String,
    var im_api: String,
    var kf: String
) : Serializable
