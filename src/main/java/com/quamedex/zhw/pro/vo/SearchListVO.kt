/*
 * Holds one search list entry as a mutable, serializable record whose properties are all set
 * through the primary constructor; the class itself applies no rules to the values.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable
import java.util.ArrayList

/**
 * As a data class, its equals, hashCode, toString and copy use every constructor property, and
 * attrInfo is compared by list contents; Java serialization of an instance succeeds only if
 * whatever is stored in the Any? fields and in attrInfo is itself serializable.
 */
data class SearchListVO(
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
    // 是否预约   1是 0否
    var bespeak_allow: Int,
    var yxqu: String,
    // 账号登录模式
    // 1扫码登录；5账号密码登录
    var login_mode: String,
    // 转手交易成交类型
    // 1担保交易 2手动交易
    var ts_deal_type: String,
    var userid: String,
    // 0正常商品 商品下架中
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
    // 充值模式
    // 0 手动充值 1自动充值
    var charge_mode: String,
    // 转手交易销售类型
    // 1 全款 2分期 3续费
    var ts_deal_seller: String,
    var game_server_name: String,
    var game_zone_name: String,
    var jkx_userdj: Any?,
    var maintenance_status: Int, // 1 数据维护中
    var platformBespeakAllow: Int,
    var attrInfo :ArrayList<SearchItemAttr>
): Serializable {
}
