/*
 * Room entity of a searched keyword with timestamp and game id; keyword alone is the primary key,
 * so two rows cannot share it across games.
 */
package com.quamedex.zhw.pro.vo

import androidx.room.Entity

@Entity(primaryKeys = ["keyword"])
data class SearchHistoryDaoVO(
    var keyword: String,
    var timestamp :Long,
    var gameid: String
)
