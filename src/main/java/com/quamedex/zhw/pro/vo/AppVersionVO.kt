package com.quamedex.zhw.pro.vo

import java.io.Serializable

/**
 * @Description: 版本更新信息
 */
data class AppVersionVO(
    var id: Int = 0,
    var device: String? = null,
    var version_code: Int = 0,
    var version_name: String? = null,
    var version_mini: String? = null,
    var ismust: Int = 0,//是否强制更新
    var url: String? = null,
    var desc: String? = null,//描述
    var updatetime: String? = null,//更新时间
    var state: Int = 0,
    var isupdate: Int = 0//是否需要更新
) : Serializable
