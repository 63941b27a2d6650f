package com.quamedex.zhw.pro.vo

/**
 * A count of 1 marks valid data, so check count before reading info.
 */
data class RenterHongBaoVO(
    val count: Int,//count为1代表数据正常
    val info: InfoBean
) {
    /**
     * Money fields are strings except rent_fee, a Double. is_expire, usable and the activation
     * flags are Int 0/1, while hbout and type_str carry error states as strings.
     */
    data class InfoBean(
        val id:String,//红包ID
        val money:String,//红包金额
        val issue:String,//发行方
        val addtime:String,//红包发行时间
        val recetime:String,//领取时间
        val user_id:String,
        val balance:String,//余额 - 即未使用余额
        val outtime:String,//过期时间 - 0为过期,需要使用时延长时间
        val usemoney:String,//消耗金额
        val jkx_userid:String,//简控魂ID
        val ip:String,//设备简控魂ID
        val type:String,//红包类型,需要转换数据
        val handissue:String,//手动发放平台
        val use_threshold:String,//订单使用金额门槛
        val use_split:String,//每订单使用最大比例
        val rent_fee:Double,//租金
        val memo:String,
        val is_expire:Int,//0=未过期,1=已过期
        val hbout:String,//hbout =0时正常,hbout=1时id正常余额为0,hbout>1时id错误
        val type_str:String,//type_str=t时正常,type_str=f时id错误
        val usable:Int,//0=不能用=余额为0,1=可以用
        val isActivation:Int,//是否激活:0=未激活,1=已激活!
        val needActivation:Int,//是否需要激活:0=不需要激活,1=需要激活
        val remark:String//有/没有
    )
}
