package com.quamedex.zhw.pro.vo

import java.io.Serializable

//游戏搜索返回
data class IndexGameItemAttr(
    var item_name: String,//标签
    var item_val: String//值
) : Serializable
