/*
 * Serializable holder for three integer fields, each defaulting to zero.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable

data class VipInfoBean(
    var `vip`: Int = 0,
    var score:Int = 0,
    var `is_sign`:Int = 0,
) : Serializable
