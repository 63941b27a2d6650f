package com.quamedex.zhw.pro.vo

import java.io.Serializable

/**
 * 返回实体类
 */
class RentGiveVO(
    var id: String? = null,//主键id
    var hao_id: String? = null,//Hao 信息
    var uid: String? = null,//用户uid
    var rent: Int = 0,//租金
    var give: Int = 0,//红利
    var game_rg_id: String? = null,//选择的租金红利id
    var game_id: String? = null, //游戏id
    var status: String? = null,
    var add_time: String? = null,//出租时间
    var add_ip: String? = null,
    var remark: String? = null,
    var isChecked: Boolean = false
) : Serializable
