/*
 * Mutable holder of two Double values and a status, all defaulting to zero.
 */
package com.quamedex.zhw.lite.vo

data class AntiYoungVO(var orderLayerLessH: Double = 0.0,
                       var rechargeLayerLessM: Double = 0.0,
                       var youngStatus: Int = 0)
