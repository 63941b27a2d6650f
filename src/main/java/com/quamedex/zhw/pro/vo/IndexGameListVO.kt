/*
 * Holds one game-list entry as a mutable data class with no logic of its own; Serializable lets a
 * whole entry be written out with Java serialization.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable

/**
 * Every field is a required constructor parameter, and equals and hashCode cover all of them,
 * attrInfo included, so changing a var after storing the object in a hash-based collection breaks
 * lookup. Serialization succeeds only if attrInfo's elements and any values put into the Any?
 * fields are serializable too.
 */
data class IndexGameListVO(

    var id: String,
    var gid: String,
    var pid: String,
    var jsm: String,
    var ft: String,
    var gsid: String,
    var zt: Int,
    var rent_allow: String,
    var sale_allow: String,
    var sale_amount: Any?,
    var pn: String,
    var szq: String,
    var hzq: String,
    var c: String,
    var c_rank: String,
    var c_recent_rank: String,
    var em: String,
    var insure_id: String,
    var sc: String,
    var dwk: String,
    var yx: String,
    var pf: String,
    var pmoney: String,
    var bzmoney: String,
    var bespeak_allow: Int,
    var yxqu: String,
    var login_mode: String,
    var ts_deal_type: String,
    var userid: String,
    var offline: String,
    var hao_top: String,
    var rent_baseline: String,
    var hzzx_status: String,
    var free_exp: String,
    var p168: String,
    var oms1: String,
    var oms2: String,
    var p5: String,
    var p8: String,
    var game_name: String,
    var imgurl: String,
    var game_img: String,
    var charge_mode: String,
    var ts_deal_seller: String,
    var game_server_name: String,
    var game_zone_name: String,
    var jkx_userdj: Any?,
    var maintenance_status: Int,
    var platformBespeakAllow: Int,
    var attrInfo: ArrayList<IndexGameItemAttr>,
) : Serializable
