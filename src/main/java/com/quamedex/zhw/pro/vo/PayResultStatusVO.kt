/*
 * Carries one integer pay_status, which is 0 when not set.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable

data class PayResultStatusVO(var pay_status: Int = 0) : Serializable
