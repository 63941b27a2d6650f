/*
 * Three optional strings, money, memo and expire_time, all null by default.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable

data class RedPackageBean(
    var money: String? = null,
    var memo: String? = null,
    var expire_time: String? = null
) : Serializable
