/*
 * Serializable settings record whose properties Gson fills from the snake_case JSON keys named in
 * SerializedName; only the two popup switches are nullable.
 */
package com.quamedex.zhw.lite.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * helperBtn is the only var, so only it can change after construction.
 */
data class HzHelperInfoVO(
	/**
	 *游戏助手入口
	 */
	@SerializedName("helper_btn") var helperBtn: Int,
	/**
	 *修复单子状态
	 */
	@SerializedName("order_fix_status") val orderFixStatus:Int,
	/**
	 *修复单子等待时间
	 */
	@SerializedName("order_fix_time") val orderFixTime:Int,
	/**
	 *配置生效等待时间
	 */
	@SerializedName("config_fix_time") val configFixTime:Int,
	/**
	 *设备等待重启时间
	 */
	@SerializedName("config_wait_time") val configWaitTime:Int,
	/**
	 *授权弹框开关
	 */
	@SerializedName("auth_notify_status")val authNotifyStatus:Int?,
	/**
	 *完善信息弹框开关
	 */
	@SerializedName("auth_helper_tips_status")val authHelperTipsStatus:Int?

):Serializable
