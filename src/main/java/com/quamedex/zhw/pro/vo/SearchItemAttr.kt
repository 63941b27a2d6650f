/*
 * Serializable name-value pair of strings for one search item attribute.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable

data class SearchItemAttr(
    var item_name:String,
    var item_val:String): Serializable
