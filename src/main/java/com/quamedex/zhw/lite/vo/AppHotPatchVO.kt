/*
 * Serializable pair of version and patch identifier, where patchId reads the JSON key patch_no.
 */
package com.quamedex.zhw.lite.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AppHotPatchVO(
        val version: String,
        @SerializedName("patch_no")
        val patchId: String) : Serializable
