package com.quamedex.zhw.lite.db

import androidx.room.Entity

/**
 * One search the user ran on this device. Keyword is the primary key, so searching a word again
 * replaces its row and moves it to the front.
 */
@Entity(tableName = "SearchHistoryDaoVO", primaryKeys = ["keyword"])
data class LocalSearchWord(
    var keyword: String,
    var timestamp: Long
)
