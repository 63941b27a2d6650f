package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * Anti-addiction notice: the first one lists the limits, later ones what is left today.
 */
data class AntiIndulgeDialogVO(
    var isFirstMessage: Int = 0,
    var userName: String? = null,
    var orderData: OrderLayerArr? = null,
    var rechargeData: RechargeLayerArr? = null
) : Serializable
