package com.quamedex.zhw.pro.vo

import java.io.Serializable

/**
 *@Description: 防沉迷状态
 */
data class AntiIndulgeBean(
        var status: Int = 0,
        var message: String? = null,
        var modify_authname: Int = 0
) : Serializable
