/*
 * Serializable record of IM connection values; every property is non-null and required.
 */
package com.quamedex.zhw.lite.vo

import java.io.Serializable

data class IMTokenVO(
	var uid: String,
	var did: String,
	var token: String,
	var terminal: Int,
	var ws_url: String,
	var im_api: String,
	var kf: String): Serializable
