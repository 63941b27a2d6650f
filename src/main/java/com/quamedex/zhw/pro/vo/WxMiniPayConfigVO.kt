/*
 * Holds the mini-program id and pay URL that Gson fills from the annotated keys; each stays null
 * when its key is absent.
 */
package com.quamedex.zhw.pro.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class WxMiniPayConfigVO : Serializable {
    @SerializedName("applet_original_id")
    var applet_original_id: String? = null

    @SerializedName("applet_pay_url")
    var applet_pay_url: String? = null
}
