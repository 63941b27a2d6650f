/*
 * Describes one quick-start channel option, with its source key, weight, retry count and
 * description, decoded by Gson.
 */
package com.quamedex.zhw.lite.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class QuickTypeVO(
    val name: String,
    val source: String,
    val weight: Int,
    @SerializedName("retry_times")
    val retryTimes: Int,
    @SerializedName("quick_desc")
    val quickDesc: String
): Serializable
