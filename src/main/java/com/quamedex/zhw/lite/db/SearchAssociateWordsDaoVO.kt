package com.quamedex.zhw.lite.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.google.gson.annotations.SerializedName

/**
 * A word the search box suggests while typing, cached from the server (or a hot word, add_from
 * "hot"). The word itself is the primary key.
 */
@Entity(primaryKeys = ["associate_word"])
data class SearchAssociateWordsDaoVO(
    var add_from: String,
    var gid: String,
    @ColumnInfo(name = "associate_word")
    @SerializedName("associate_word")
    var word: String
)
