/*
 * Describes a game decoded from JSON by Gson: its name, image, login flags, a list of
 * AutoLoginToolsVO tools and a nested GamePackageInfoVO. Because the class is Serializable, those
 * nested types must be too.
 */
package com.quamedex.zhw.pro.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GameInfoVO(
    @SerializedName("game_name")
    var game_name: String? = null,
    @SerializedName("qq_login")
    var qq_login: Int = 0,
    @SerializedName("sh_type")
    var sh_type: Int = 0,
    @SerializedName("bao_name")
    var baoName: String? = null,
    @SerializedName("game_img")
    var game_img: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("tool")
    var toollist: List<AutoLoginToolsVO>? = null,
    @SerializedName("game_package_info")
    var game_package_info: GamePackageInfoVO? = null,
    private var loginname: String? = null,
    private var loginpwd: String? = null
) : Serializable
