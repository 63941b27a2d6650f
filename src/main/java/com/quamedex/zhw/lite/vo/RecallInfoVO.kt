package com.quamedex.zhw.lite.vo

/**
 * A bare instance has recall_code -1, so nothing is shown.
 */
data class RecallInfoVO (
    var recall_code: Int = -1,//-1不展示红包 0提示玩家红包过期
    var recall_type: Int = 0,//0常规红包样式   1礼盒样式
    var hb_info: RecallHBInfoVO? = null  //具体红包信息
)
