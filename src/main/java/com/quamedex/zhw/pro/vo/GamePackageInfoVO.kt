/*
 * Holds the nested game_package_info object; with no annotations, Gson matches keys by field name,
 * and qq_login and sh_type are Strings here.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable

data class GamePackageInfoVO(
    var game_name: String? = null,
    var qq_login: String? = null,
    var bao_name: String? = null,
    var game_img: String? = null,
    var message: String? = null,
    var sh_type: String? = null,
    var status: String? = null
) : Serializable
