/*
 * A generic response envelope that Gson fills from either naming: data or pay_status, status or
 * code, message or msg.
 */
package com.quamedex.zhw.lite.net

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class ApiResponse<T>(
    @SerializedName(value = "data", alternate = ["pay_status"])
    val data: T?,
    @SerializedName(value = "status", alternate = ["code"])
    var status: Int,
    @SerializedName(value = "message", alternate = ["msg"])
    var message: String?
) : Serializable {
    /**
     * Only status 1 counts as success, so -1 and the -99 fallback both fail.
     */
    val isSuccess: Boolean
        get() = status == 1

    /**
     * The JvmName keeps this function from clashing with the property getter isSuccess().
     */
    @JvmName("isSuccessCall") fun isSuccess(): Boolean = isSuccess
}
