package com.quamedex.zhw.lite.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * What auto login needs of a game: its package, the tool packages to report (black list) and the
 * allowed ones (white list), and how root is handled (write_root 1 blocks, 2 reports, 3 lists only).
 */
data class GameInfoVO(
    @SerializedName("tool") var toollist: List<String>? = null,
    @SerializedName("white_tool") var whiteToolList: List<String>? = null,
    @SerializedName("write_root") var writeRoot: Int? = null,
    var game_package_info: PackageInfo? = null
) : Serializable {

    /**
     * Must stay Serializable, because QQAutoLoginVO writes GameInfoVO to a Parcel as one
     * Serializable.
     */
    data class PackageInfo(var bao_name: String? = null) : Serializable
}
