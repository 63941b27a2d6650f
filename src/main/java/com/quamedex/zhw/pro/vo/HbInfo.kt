/*
 * Pairs a nullable status, defaulting to 0, with a required non-null HbInfoBean.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable

data class HbInfo(
        var status: Int? = 0,
        var hb_info: HbInfoBean
) : Serializable
