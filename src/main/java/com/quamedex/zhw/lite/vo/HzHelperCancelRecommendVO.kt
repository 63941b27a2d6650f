/*
 * Serializable wrapper around an optional IndexGameListVO list, null when absent.
 */
package com.quamedex.zhw.lite.vo

import java.io.Serializable

data class HzHelperCancelRecommendVO(
	/**
	 * 列表
	 */
	val list:ArrayList<IndexGameListVO>?=null) : Serializable
