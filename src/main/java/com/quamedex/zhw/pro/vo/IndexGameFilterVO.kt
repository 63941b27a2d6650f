package com.quamedex.zhw.pro.vo

import java.io.Serializable

//游戏搜索返回
data class IndexGameFilterVO(
    var item_name: String,//标签
    var item_code: String,//标题
    var item_value: String,//值
    var item_select: Boolean,//是否选中
) : Serializable
