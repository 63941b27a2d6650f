package com.quamedex.zhw.lite.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * An account's equipment, grouped by type; the rent detail page opens one group in
 * EquipmentInfoDialog.
 */
data class EquipmentInfoVO(
    @SerializedName("equipment_list") val equipmentList: ArrayList<EquipmentTypeVO>? = null
) : Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and Gson keeps "" for absent
 * names.
 */
data class EquipmentTypeVO(
    @SerializedName("dt_id") val equipmentTypeId: String = "",
    @SerializedName("dt_name") val equipmentTypeName: String = "",
    @SerializedName("list") val equipmentList: ArrayList<EquipmentVO>? = null
) : Serializable
