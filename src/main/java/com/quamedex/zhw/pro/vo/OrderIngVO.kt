/*
 * Holds twelve non-null fields with no defaults, so construction needs every value; remain_time is
 * a Long.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable

data class OrderIngVO(
    var id: String,
    var userid: String,
    var hid: String,
    var stimer: String,
    var etimer: String,
    var gameid: String,
    var gname: String,
    var zh: String,
    var mm: String,
    var zt: Int,
    var rent_way: Int,
    var remain_time : Long,
) : Serializable
