package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * Labels of an account row: the user's behaviour ("租过", "收藏", "浏览", or "text,..." for a top
 * label) and activity tags, which win over the account's own attributes.
 */
data class IndexListLabelVO(
    var behavior: String? = null,
    var act_tag: ArrayList<IndexGameItemAttr>? = null
) : Serializable
