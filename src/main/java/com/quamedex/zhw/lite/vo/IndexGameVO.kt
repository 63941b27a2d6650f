package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * One page of accounts (home list and search), with the filters, hot words and matching games
 * that come with it.
 */
data class IndexGameVO(
    var pageSize: Int = 0,
    var list: ArrayList<IndexGameListVO>? = null,
    var filters: List<IndexGameFilterVO>? = null,
    var orderGame: ArrayList<String>? = null,
    var hotKeywords: ArrayList<String>? = null,
    var hitGameList: ArrayList<IndexHitGameVO>? = null
) : Serializable
