/*
 * Wraps one required integer switch; it has no default value.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable

data class OneClickLoginSwitchVo(
    val jpush_apppro_login_switch: Int
) : Serializable
