/*
 * Holds one auto-login tool entry decoded from JSON by Gson, with each property filled from the
 * key named in its annotation. GameInfoVO carries a list of these in toollist, so this class must
 * stay Serializable.
 */
package com.quamedex.zhw.pro.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is a nullable String defaulting to null, so a key absent from the JSON leaves its
 * field null.
 */
data class AutoLoginToolsVO(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("tool_name")
    var toolName: String? = null,
    @SerializedName("tool_bao")
    var toolBao: String? = null,
    @SerializedName("game_name")
    var gameName: String? = null,
    @SerializedName("gameid")
    var gameid: String? = null,
    @SerializedName("remarks")
    var remarks: String? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("doman")
    var doman: String? = null,
    @SerializedName("addtime")
    var addtime: String? = null,
    @SerializedName("updatetime")
    var updatetime: String? = null,
    @SerializedName("signnature")
    var signnature: String? = null
) : Serializable
