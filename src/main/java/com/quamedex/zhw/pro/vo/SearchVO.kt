/*
 * Holds a page of search results for a game; list, filters and hot keywords stay null unless set.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable

data class SearchVO(
    var page:Int,
    var pageSize:Int,
    var gameId:Int,
    var list:ArrayList<SearchListVO>? = null,
    var filters: List<SearchFilterVO>? = null,
    var hotKeywords: ArrayList<String>? = null):Serializable
