package com.quamedex.zhw.lite.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Free-play offer of an account: status 3 means the user may play free (isReg 1: as a new user).
 */
data class FreePlayVO(
    @SerializedName("free_play_status") var freePlayStutus: Int = 0,
    @SerializedName("free_play_id") var freePlayId: String = "",
    @SerializedName("is_reg") var isReg: Int = 0
) : Serializable
