package com.quamedex.zhw.lite.vo

/**
 * Answer to a submitted complaint: its message and the recall red packet, if any.
 */
data class ComplaintResultVO(
    var msg: String? = null,
    var recall_info: RecallInfoVO? = null
)
