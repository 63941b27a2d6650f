package com.quamedex.zhw.pro.vo

import java.io.Serializable

//游戏搜索返回
data class IndexGametVO(
    var gameId: Int,
    var total: Int,
    var list: ArrayList<IndexGameListVO>? = null,
    var filters: List<IndexGameFilterVO>? = null,//筛选条件
    var hotKeywords: ArrayList<String>? = null,//热门搜索关键词
) : Serializable
