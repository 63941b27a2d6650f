package com.quamedex.zhw.lite.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The account's description; its pictures follow the game banner in the detail page's banner.
 */
data class AccountDescVO(
    @SerializedName("account_pic_list") var accountPicList: ArrayList<AccountPic>? = null,
    /** The equipment types the account has (RentAccountTitleWidget); each opens its equipment list. */
    @SerializedName("equipment_type_list") var equipmentTypeList: ArrayList<EquipmentTypeVO>? = null
) : Serializable {

    data class AccountPic(var jkx_pic: String? = null) : Serializable
}
