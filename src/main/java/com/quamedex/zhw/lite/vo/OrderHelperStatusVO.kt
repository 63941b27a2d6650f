/*
 * Holds helper status values that Gson reads from snake_case JSON keys; every field is a nullable
 * Int that defaults to null.
 */
package com.quamedex.zhw.lite.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Because every parameter has a default, a no-argument construction is possible, and any key
 * absent from the JSON leaves its field null.
 */
data class OrderHelperStatusVO(
        @field:SerializedName("helper_status") val helperStatus:Int? = null,
        @field:SerializedName("helper_pre_wait_ms")  val helperPreWaitMS:Int? = null,
        @field:SerializedName("helper_no_show_time") val helperNoShowTime:Int? = null,
        @field:SerializedName("helper_conf_no_show") val helperConfigNoShow:Int? = null
):Serializable {
}
