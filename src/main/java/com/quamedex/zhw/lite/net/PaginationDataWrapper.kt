/*
 * Holds one page of loaded items with its page number, a first-page flag and a load state that
 * defaults to SUCCESS.
 */
package com.quamedex.zhw.lite.net

import androidx.annotation.Keep

@Keep
data class PaginationDataWrapper<out T>(
    val data: List<T>? = null,
    val isFirstPage: Boolean,
    val loadState: DataLoadState = DataLoadState.SUCCESS,
    val curPage: Int
)
